/*
 * Supplies CSS element descriptors for jQuery selector contexts. It reuses the inherited rule-type
 * lookup but turns its NONAME and NONE results into JQUERY. It claims an element when the
 * element's file is in the jQuery CSS language, or when the element sits in an injection host that
 * JavaScript would inject CSS into.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSInjectionController;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.descriptor.AtRuleType;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorProviderImpl;

import org.jetbrains.annotations.Nullable;

public class JQueryCssElementDescriptorProvider extends CssElementDescriptorProviderImpl {

  @Override
  public AtRuleType getRuleTypeFromContext(@Nullable final PsiElement context) {
    final AtRuleType superRuleType = super.getRuleTypeFromContext(context);
    // Example: a context where the inherited lookup yields NONE is reported as JQUERY, while any
    // other at-rule type passes through unchanged.
    return superRuleType == AtRuleType.NONAME || superRuleType == AtRuleType.NONE ? AtRuleType.JQUERY : superRuleType;
  }

  public boolean isMyContext(@Nullable final PsiElement context) {

    // Null or invalidated elements are rejected before any PSI access, since reading their file or
    // project would not be reliable.
    if (context != null && context.isValid()) {
      PsiFile containingFile = context.getContainingFile();
      
      if (containingFile != null && containingFile.getLanguage() == JQueryCssLanguage.INSTANCE) {
        return true;
      }

      // Fallback for jQuery CSS injected into JavaScript: the file language check fails there, so
      // the decision rests on the host string.
      PsiLanguageInjectionHost injectionHost =
        InjectedLanguageManager.getInstance(context.getProject()).getInjectionHost(context);

      return injectionHost != null && JSInjectionController.willInjectCss(injectionHost);
    } else {
      return false;
    }
  }
}
