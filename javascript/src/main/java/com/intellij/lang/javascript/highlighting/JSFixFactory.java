/*
 * Shared factory of quick fixes for JavaScript type problems. Each method turns its arguments into
 * the display name of a Fix, and that name is all the Fix carries.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

public class JSFixFactory {
  /**
   * The single shared instance returned by getInstance; the factory keeps no state of its own.
   */
  private static final JSFixFactory ourInstance = new JSFixFactory();

  public static JSFixFactory getInstance() {
    return ourInstance;
  }

  public LocalQuickFix jsInsertCastFix(String type) {
    return new Fix("Insert cast to " + type);
  }

  public LocalQuickFix changeSignatureFix(JSFunction function, Function<JSParameter, String> typeProvider, String overriddenReturnType) {
    return new Fix("Change signature of " + function.getName());
  }

  /**
   * The bundle message under nameKey receives the element's name and the type as its two
   * arguments.
   */
  public LocalQuickFix changeTypeFix(JSNamedElement element, String type, String nameKey) {
    return new Fix(JSBundle.message(nameKey, element.getName(), type));
  }

  /**
   * The verb follows the target's kind, e.g. interface Foo and expression text bar give "Make bar
   * implement Foo". A class target gives "extend" instead.
   */
  public LocalQuickFix createInheritanceFix(JSClass typeClass, PsiElement expressionClass) {
    return new Fix("Make " + expressionClass.getText() + " " + (typeClass.isInterface() ? "implement " : "extend ") + typeClass.getName());
  }

  public LocalQuickFix removeASTNodeFix(String messageKey, ASTNode node) {
    return new Fix("Remove " + node.getText());
  }

  private static class Fix implements LocalQuickFix {
    private final String myName;

    Fix(String name) {
      myName = name;
    }

    public String getName() {
      return myName;
    }
  }
}
