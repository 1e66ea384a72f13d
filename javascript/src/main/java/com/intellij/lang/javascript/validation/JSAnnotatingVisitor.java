/*
 * Checks JavaScript elements for type and call-signature problems and passes each one to the
 * reporter along with quick fixes. visitElement dispatches by element kind. Initialized variables,
 * assignments and conditional expressions go through a shared type checker. Binary expressions and
 * for-in statements go to ValidateTypesUtil with the reporter directly, and calls get an
 * argument-count check. The reporter and the type checker built on it are the only state, both
 * fixed at construction.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.inspections.JSValidateTypesInspection;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.List;

public class JSAnnotatingVisitor extends JSElementVisitor {
  private final JSAnnotatorProblemReporter myReporter;
  /**
   * Reports an expression whose inferred type is not assignable to the expected one. Nothing is
   * reported when either type is unknown. The message receives the expected type text first and
   * the actual type text second.
   */
  private final JSTypeChecker<Object> myTypeChecker = new JSTypeChecker<Object>() {
    @Override
    public void checkExpressionIsAssignableToType(JSExpression expression, JSType type, String problemKey, JSVariable variableToFix) {
      JSType expressionType = JSResolveUtil.getExpressionJSType(expression);
      if (type == null || expressionType == null || JSResolveUtil.isAssignableJSType(type, expressionType)) return;
      String typeText = type.getTypeText();
      String expressionTypeText = expressionType.getTypeText();
      List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>();
      // This fix is offered only when a variable is involved, and it changes the variable's
      // declared type to the expression's type.
      if (variableToFix != null) fixes.add(ValidateTypesUtil.changeTypeFix(variableToFix, expressionTypeText, "javascript.change.variable.type"));
      fixes.add(ValidateTypesUtil.tryCreateInheritanceFix(typeText, expressionTypeText, expression));
      if (DialectDetector.isActionScript(expression)) fixes.add(ValidateTypesUtil.jsInsertCastFix(typeText));
      fixes.remove(null);
      // The highlight level depends on the expression, and the problem is filed under the type
      // validation inspection's short name.
      myReporter.registerProblem(expression, JSBundle.message(problemKey, typeText, expressionTypeText),
                                 ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(expression), JSValidateTypesInspection.SHORT_NAME,
                                 fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
    }
  };

  public JSAnnotatingVisitor(JSAnnotatorProblemReporter reporter) {
    myReporter = reporter;
  }

  @Override
  public void visitElement(PsiElement element) {
    // Only variables with an initializer are checked, against their declared type. The variable is
    // passed on so that a fix can change its type.
    if (element instanceof JSVariable && ((JSVariable)element).getInitializer() != null) {
      JSVariable variable = (JSVariable)element;
      myTypeChecker.checkExpressionIsAssignableToType(variable.getInitializer(), variable.getType(), "javascript.initializer.type.mismatch", variable);
    }
    else if (element instanceof JSAssignmentExpression) {
      ValidateTypesUtil.checkTypesInAssignment((JSAssignmentExpression)element, myTypeChecker);
    }
    else if (element instanceof JSConditionalExpression) {
      ValidateTypesUtil.checkTypesInConditionalExpr((JSConditionalExpression)element, myTypeChecker);
    }
    else if (element instanceof JSBinaryExpression) {
      ValidateTypesUtil.checkTypesInBinaryExpression((JSBinaryExpression)element, myReporter);
    }
    else if (element instanceof JSForInStatement) {
      ValidateTypesUtil.checkTypesInForIn((JSForInStatement)element, myReporter);
    }
    else if (element instanceof JSCallExpression) {
      checkArgumentCount((JSCallExpression)element);
    }
  }

  /**
   * Compares the argument count with the parameter bounds of the single function the callee
   * resolves to. Non-reference callees, unresolved or ambiguous callees, and functions without a
   * parameter list are skipped.
   */
  private void checkArgumentCount(JSCallExpression call) {
    JSExpression callee = call.getMethodExpression();
    // A function whose parameters do not fit the arguments is still the one called.
    ResolveResult[] results = callee instanceof JSReferenceExpression ? ((JSReferenceExpression)callee).multiResolve() : ResolveResult.EMPTY_ARRAY;
    // With two or more resolve candidates no check is made, because the called function cannot be
    // known.
    PsiElement function = results.length == 1 ? results[0].getElement() : null;
    if (!(function instanceof JSFunction) || ((JSFunction)function).getParameterList() == null) return;
    // first is the fewest arguments allowed and second the most.
    Trinity<Integer, Integer, Boolean> minMax = ValidateTypesUtil.getMinMaxParameters(((JSFunction)function).getParameterList().getParameters());
    int count = call.getArguments().length;
    // For bounds 1 and 2, zero arguments reports 1 and three arguments reports 2: the message
    // names the bound that was crossed.
    if (count < minMax.first || count > minMax.second) {
      myReporter.registerProblem(ValidateTypesUtil.getPlaceForSignatureProblem(call, call.getArgumentList()),
                                 JSBundle.message("javascript.invalid.number.of.parameters", count < minMax.first ? minMax.first : minMax.second),
                                 ValidateTypesUtil.getHighlightTypeForTypeOrSignatureProblem(call), JSValidateTypesInspection.SHORT_NAME,
                                 ValidateTypesUtil.changeSignatureFix((JSFunction)function, null, null));
    }
  }
}
