package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.project.Project;

public class JSChangeUtil {
  /** A (dotted) name as a tree of reference expressions; names are all that is written this way. */
  public static ASTNode createExpressionFromText(Project project, String text) {
    if (!text.matches("[\\w$]+(\\.[\\w$]+)*")) throw new IllegalArgumentException("Not a dotted name: " + text);
    JSReferenceExpressionImpl expression = null;
    for (String name : text.split("\\.")) {
      expression = expression == null ? new JSReferenceExpressionImpl(JSElementImpl.leaf(JSTokenTypes.IDENTIFIER, name)) :
                   new JSReferenceExpressionImpl(expression, JSElementImpl.leaf(JSTokenTypes.DOT, "."), JSElementImpl.leaf(JSTokenTypes.IDENTIFIER, name));
    }
    return expression;
  }
}
