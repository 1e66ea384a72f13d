// Stand-in for the CSS plugin's default descriptor provider (the stand-in CSS tree has no at-rules).
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.descriptor.AtRuleType;

public class CssElementDescriptorProviderImpl extends CssElementDescriptorProvider {
  public boolean isMyContext(PsiElement context) {
    return context != null && context.getLanguage().isKindOf(CSSLanguage.INSTANCE);
  }

  public AtRuleType getRuleTypeFromContext(PsiElement context) {
    return context == null ? AtRuleType.NONE : AtRuleType.NONAME;
  }
}
