/*
 * Decides whether a string literal gets CSS injected, walking from the literal up to its argument
 * list and then to the call, and checking position, quoting and the callee's name.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

/** Where CSS goes into JavaScript: the string selector that is the first argument of $(...) or jQuery(...). */
public class JSInjectionController {
  public static boolean willInjectCss(PsiLanguageInjectionHost host) {
    if (!(host instanceof JSLiteralExpression) || !(host.getParent() instanceof JSArgumentList)) return false;
    JSExpression[] arguments = ((JSArgumentList)host.getParent()).getArguments();
    PsiElement call = host.getParent().getParent();
    // The text must open and close with the same quote: 'div.a' and "#x" pass, while 'a" fails;
    // the dot does not match a line break, so a literal spanning lines fails too.
    if (arguments.length == 0 || arguments[0] != host || !(call instanceof JSCallExpression) || !host.getText().matches("([\"']).*\\1")) {
      return false;
    }
    JSExpression method = ((JSCallExpression)call).getMethodExpression();
    // Only an unqualified callee counts: $('p') passes, but obj.$('p') has a qualifier and fails.
    return method instanceof JSReferenceExpression && ((JSReferenceExpression)method).getQualifier() == null &&
           ("$".equals(((JSReferenceExpression)method).getReferencedName()) ||
            "jQuery".equals(((JSReferenceExpression)method).getReferencedName()));
  }
}
