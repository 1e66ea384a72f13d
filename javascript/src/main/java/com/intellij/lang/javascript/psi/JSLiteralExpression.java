/*
 * Literal expression that can also host injected language fragments.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

public interface JSLiteralExpression extends JSExpression, PsiLanguageInjectionHost {
}
