/*
 * Shared pieces for processing symbols: a test of which indexed item kinds are functions, the
 * context a type is evaluated in, and the callback that receives evaluated types.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class BaseJSSymbolProcessor {
  public static boolean isFunctionSymbol(JSNamedElementIndexItemBase.NamedItemType type) {
    // Plain functions, member functions and function expressions count as functions; every other
    // kind does not.
    return type == JSNamedElementIndexItemBase.NamedItemType.Function || type == JSNamedElementIndexItemBase.NamedItemType.MemberFunction ||
           type == JSNamedElementIndexItemBase.NamedItemType.FunctionExpression;
  }

  public static class EvaluateContext {
    private final JSExpression myQualifier;

    public EvaluateContext(JSExpression qualifier, PsiFile file) {
      myQualifier = qualifier;
    }

    public JSExpression getQualifier() {
      // The qualifier expression of the reference whose type is being evaluated, as given to the
      // constructor.
      return myQualifier;
    }
  }

  public interface TypeProcessor {
    void process(JSType type, EvaluateContext evaluateContext, PsiElement source);

    void setLimitedTo(PsiFile file, boolean limited);
  }
}
