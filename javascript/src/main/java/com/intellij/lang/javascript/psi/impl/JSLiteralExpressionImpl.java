/*
 * A literal expression with a single token leaf whose type is chosen from the text.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.psi.PsiReference;

public class JSLiteralExpressionImpl extends JSElementImpl implements JSLiteralExpression {
  public JSLiteralExpressionImpl(String text) {
    // "null" gives the null keyword; text wrapped in matching quotes, such as "a" or 'a', gives a
    // string literal; anything else, such as 42, gives a numeric literal.
    super(JSElementTypes.LITERAL_EXPRESSION, leaf("null".equals(text) ? JSTokenTypes.NULL_KEYWORD :
                                                  text.matches("([\"']).*\\1") ? JSTokenTypes.STRING_LITERAL : JSTokenTypes.NUMERIC_LITERAL, text));
  }

  @Override
  public PsiReference[] getReferences() {
    // Only string literals carry a reference, which resolves the text as the name of an external
    // module; other literals have none.
    return findChildByType(JSTokenTypes.STRING_LITERAL) != null ? new PsiReference[]{new JSTextReference.JSDeclarationModuleReference(this)}
                                                                : PsiReference.EMPTY_ARRAY;
  }
}
