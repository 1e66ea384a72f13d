// Stand-in for the CSS plugin's CssElementDescriptorProvider (extension point "com.intellij.css.elementDescriptorProvider").
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.AtRuleType;

public abstract class CssElementDescriptorProvider {
  public abstract boolean isMyContext(PsiElement context);

  public abstract AtRuleType getRuleTypeFromContext(PsiElement context);
}
