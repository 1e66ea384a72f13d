/*
 * Static type-validation helpers for JavaScript and ActionScript code. They take PSI nodes such as
 * unary operations, conditionals, assignments, equality comparisons, for-in loops and call
 * arguments, and work out the operand types through JSResolveUtil. Each check then either hands
 * the expression and its expected type to a JSTypeChecker, or reports a problem through a
 * JSAnnotatorProblemReporter under the JSValidateTypesInspection short name. Several checks run
 * only in files whose language is a kind of ECMA_SCRIPT_L4, or where DialectDetector reports
 * ActionScript. Quick fixes come from the JSFixFactory instance, and
 * getHighlightTypeForTypeOrSignatureProblem picks the severity for most reports.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.inspections.JSValidateTypesInspection;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSProjectUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ValidateTypesUtil {
  /**
   * Qualified name compared against a for-in collection's type: when the collection is assignable
   * to it, checkTypesInForIn skips every variable check for that loop.
   */
  @NonNls public static final String FLASH_UTILS_DICTIONARY = "flash.utils.Dictionary";

  /**
   * Runs only for ++, --, unary + and unary - on a non-null operand in an ECMA_SCRIPT_L4 file. It
   * asks the checker whether the operand is assignable to the instance type Number and reports the
   * implicit-coercion key. No variable is passed, so the checker gets nothing to offer a
   * change-type fix on.
   */
  static void checkNumericTypesInUnaryOperation(IElementType operationSign, final JSExpression expression, final JSTypeChecker<?> typeChecker) {
    if (expression != null &&
        (JSTokenTypes.PLUSPLUS == operationSign || JSTokenTypes.MINUSMINUS == operationSign ||
         JSTokenTypes.PLUS == operationSign || JSTokenTypes.MINUS == operationSign
        )
        ) {
      final PsiFile containingFile = expression.getContainingFile();
      if (containingFile.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {

        typeChecker.checkExpressionIsAssignableToType(
          expression,
          JSNamedType.createType("Number", JSTypeSourceFactory.createTypeSource(expression, true), JSNamedType.StaticOrInstance.INSTANCE),
          "javascript.expression.type.implicitly.coerced.to.unrelated.type",
          null
        );
      }
    }
  }

  /**
   * Needs both branches; a conditional missing either one is not checked. Each branch is checked
   * against the type the dialect handlers expect at the conditional's position, and a null
   * expected type means no check. When String is expected and the conditional is the right side of
   * a concatenation with a String left operand, the whole check is skipped because that + already
   * yields a String whatever the branch types are.
   */
  static void checkTypesInConditionalExpr(final JSConditionalExpression node, final JSTypeChecker<?> typeChecker) {
    JSExpression thenBranch = node.getThen();
    JSExpression elseBranch = node.getElse();

    if (thenBranch == null || elseBranch == null) return;

    final PsiFile containingFile = node.getContainingFile();
    if (containingFile.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
      final JSType expectedType = JSDialectSpecificHandlersFactory.findExpectedType(node);

      if (expectedType != null) {
        if ("String".equals(expectedType.getTypeText()) && isInStringConcatenation(node)) {
          return;
        }

        typeChecker.checkExpressionIsAssignableToType(elseBranch, expectedType, "javascript.expression.type.implicitly.coerced.to.unrelated.type", null);
        typeChecker.checkExpressionIsAssignableToType(thenBranch, expectedType, "javascript.expression.type.implicitly.coerced.to.unrelated.type", null);
      }
    }
  }

  /**
   * Climbs past any parentheses. A conditional nested inside another conditional defers to the
   * outer one's position, so in `s + (c ? (d ? 1 : 2) : 3)` the inner conditional also counts as
   * concatenated. Only a binary + whose left operand's qualified type is exactly "String" returns
   * true; any other parent returns false.
   */
  private static boolean isInStringConcatenation(JSConditionalExpression node) {
    PsiElement parent = node.getParent();
    while(parent instanceof JSParenthesizedExpression) parent = parent.getParent();

    if (parent instanceof JSConditionalExpression) return isInStringConcatenation((JSConditionalExpression)parent);

    if (parent instanceof JSBinaryExpression) {
      IElementType sign = ((JSBinaryExpression)parent).getOperationSign();
      if (sign == JSTokenTypes.PLUS) {
        final String type = JSResolveUtil.getQualifiedExpressionType(((JSBinaryExpression)parent).getLOperand(), node.getContainingFile());
        if ("String".equals(type)) return true;
      }
    }
    return false;
  }

  /**
   * Assignments reuse the shared binary-operand check with the assigned-type mismatch message key.
   */
  public static void checkTypesInAssignment(final JSAssignmentExpression node, final JSTypeChecker<?> typeChecker) {
    checkAssignableTypesInBinaryExpression(node, typeChecker, "javascript.assigned.expression.type.mismatch");
  }

  /**
   * The left operand's type is the target. The method does nothing if either operand is missing or
   * that type cannot be resolved.
   */
  private static void checkAssignableTypesInBinaryExpression(final JSBinaryExpression node, final JSTypeChecker<?> typeChecker,
                                                             final String problemKey) {
    JSExpression lOperand = node.getLOperand();
    if (lOperand == null) return;

    JSExpression rOperand = node.getROperand();
    if (rOperand == null) return;

    JSType expressionJSType = JSResolveUtil.getExpressionJSType(lOperand);

    if (expressionJSType == null) return;

    // `+=` onto a String or XMLList target appends rather than replaces, so any right-hand type is
    // accepted there.
    if ((expressionJSType instanceof JSStringType || "XMLList".equals(expressionJSType.getTypeText())) && node.getOperationSign() == JSTokenTypes.PLUSEQ) {
      return;
    }

    final JSTypeSource source = expressionJSType.getSource();
    // Only explicitly declared targets, or types that contain a function type, are enforced;
    // inferred types are left alone. When the target type came from a variable, that variable is
    // passed so the checker can offer to change its declared type.
    if (source.isExplicitlyDeclared() || JSTypeUtils.hasFunctionType(expressionJSType)) {
      final JSVariable variableToFixTypeOf = source.getSourceElement() instanceof JSVariable ? (JSVariable)source.getSourceElement() : null;
      typeChecker.checkExpressionIsAssignableToType(rOperand, expressionJSType, problemKey, variableToFixTypeOf);
    }
  }

  /**
   * Reference expressions are resolved through the expression overload below. Any other non-null
   * element is reported every time, with its own source text shown as the actual type. A null
   * element, such as a missing type annotation, reports nothing.
   */
  private static void checkTypeIs(final PsiElement type, final PsiElement node,
                                 final JSAnnotatorProblemReporter reporter,
                                 final String typeName,
                                 final String key) {
    if (type instanceof JSReferenceExpression) {
      checkTypeIs((JSExpression)type, node, reporter, typeName, key);
    } else if (type != null) {
      reporter.registerProblem(
        node,
        JSBundle.message(key, typeName, type.getText()),
        getHighlightTypeForTypeOrSignatureProblem(node),
        JSValidateTypesInspection.SHORT_NAME);
    }
  }

  /**
   * Compares rOperand's qualified type name with typeName as plain strings. The any-type "*" is
   * always accepted; any other differing name is reported at node with both names filled into the
   * message.
   */
  public static void checkTypeIs(final JSExpression rOperand, final PsiElement node, final JSAnnotatorProblemReporter reporter, final String typeName,
                                 final String key) {
    String expressionType = JSResolveUtil.getQualifiedExpressionType(rOperand, rOperand.getContainingFile());
    if (!typeName.equals(expressionType) && !"*".equals(expressionType)) {
      reporter.registerProblem(
        node,
        JSBundle.message(key, typeName, expressionType),
        getHighlightTypeForTypeOrSignatureProblem(node),
        JSValidateTypesInspection.SHORT_NAME);
    }
  }

  /**
   * Returns one entry per argument in source order; an entry is null where no type could be found.
   * A null list gives an immutable empty list.
   */
  @NotNull
  public static List<JSType> getArgumentTypes(@Nullable JSArgumentList argumentList) {
    if (argumentList == null) return Collections.emptyList();
    JSExpression[] arguments = argumentList.getArguments();
    List<JSType> argumentTypes = new ArrayList<JSType>(arguments.length);
    for( JSExpression argument:arguments) {
      argumentTypes.add(JSResolveUtil.getExpressionJSType(argument));
    }
    return argumentTypes;
  }

  /**
   * A single-line argument list is the highlight target. A list spanning several lines would give
   * a tall highlight, so the last leaf of the method expression is used instead, such as `foo` in
   * `a.foo(` followed by a line break. With no method expression, the call's first leaf is used.
   */
  public static PsiElement getPlaceForSignatureProblem(final JSCallExpression node, @Nullable final JSArgumentList argumentList) {
    if (argumentList != null && !argumentList.textContains('\n')) return argumentList;

    final JSExpression expression = node.getMethodExpression();
    return expression != null ? PsiTreeUtil.lastChild(expression):PsiTreeUtil.firstChild(node);
  }

  /**
   * Returns the minimum argument count, the maximum argument count and whether a rest parameter
   * exists. Because `optional` is OR-accumulated, once one parameter is optional no later non-rest
   * parameter adds to the minimum. A rest parameter sets the maximum to Integer.MAX_VALUE.
   */
  public static Trinity<Integer, Integer, Boolean> getMinMaxParameters(final JSParameter[] parameters) {
    boolean rest = false;
    boolean optional = false;

    int parametersLength = 0;
    int maxParametersLength = parameters.length;
    final Set<JSDestructuringObject> destructingObjectParams = new HashSet<JSDestructuringObject>();
    int paramInsideObjectCount = 0;

    for(final JSParameter parameter: parameters) {
      // The search stops at whichever comes first, so parameters declared directly in the list
      // never count as inside a destructuring object.
      final PsiElement parent = PsiTreeUtil.getParentOfType(parameter, JSDestructuringObject.class, JSParameterList.class);
      if (parent instanceof JSDestructuringObject) {
        destructingObjectParams.add((JSDestructuringObject)parent);
        paramInsideObjectCount++;
      }

      optional |= parameter.isOptional();
      if (parameter.isRest())  {
        rest = true;
        maxParametersLength = Integer.MAX_VALUE;
      } else if (!optional) {
        parametersLength++;
      }
    }
    // Every parameter inside one destructuring object was counted separately, but the object takes
    // a single argument. Example: `{a, b}, c` counts 3 required, with 2 inside and 1 distinct
    // object, giving a minimum and maximum of 3 - (2 - 1) = 2.
    parametersLength -= (paramInsideObjectCount - destructingObjectParams.size());
    // With a rest parameter the maximum stays at the Integer.MAX_VALUE sentinel instead of being
    // reduced.
    if (!rest) maxParametersLength -= paramInsideObjectCount - destructingObjectParams.size();
    return Trinity.create(parametersLength, maxParametersLength, rest);
  }

  /**
   * This helper and the next two only forward to the JSFixFactory instance.
   */
  public static LocalQuickFix jsInsertCastFix(final String type) {
    return JSFixFactory.getInstance().jsInsertCastFix(type);
  }

  public static LocalQuickFix changeSignatureFix(final JSFunction function, final Function<JSParameter, String> typeProvider, final String overriddenReturnType) {
    return JSFixFactory.getInstance().changeSignatureFix(function, typeProvider, overriddenReturnType);
  }

  protected static LocalQuickFix changeTypeFix(final JSNamedElement var, final String expressionType, final String nameKey) {
    return JSFixFactory.getInstance().changeTypeFix(var, expressionType, nameKey);
  }

  /**
   * Builds a fix that makes the expression's class extend or implement the expected type, or
   * returns null when that is not possible. That is the case when the expected name is a common
   * built-in type name or does not resolve to a class, or when the expression type does not
   * resolve to a class. It is also null when that class lives in a library or the expected class
   * is final.
   */
  @Nullable
  public static LocalQuickFix tryCreateInheritanceFix(String type, String expressionType, final PsiElement context) {
    if (ArrayUtil.contains(type, JSCommonTypeNames.ALL)) return null;

    final PsiElement typeClass = JSResolveUtil.findType(type, context, true);
    if (!(typeClass instanceof JSClass)) return null;

    final PsiElement expressionElement = JSResolveUtil.findType(expressionType, context, true);
    if (!(expressionElement instanceof JSClass)) return null;

    if (JSProjectUtil.isInLibrary(expressionElement)) return null;

    JSAttributeList attributeList = ((JSClass)typeClass).getAttributeList();
    if (attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.FINAL)) return null;

    // A non-interface target would need a superclass, and only the first superclass is checked:
    // anything other than Object there already takes the single superclass slot.
    if (!((JSClass)typeClass).isInterface() && ((JSClass)expressionElement).getSuperClasses().length > 0 && !JSResolveUtil.isObjectClass(((JSClass)expressionElement).getSuperClasses()[0])) {
      return null;
    }

    // An interface cannot extend a class, so a class target cannot be fixed through an interface
    // expression type.
    if (!((JSClass)typeClass).isInterface() && ((JSClass)expressionElement).isInterface()) {
      return null;
    }

    return createInheritanceFix((JSClass)typeClass, expressionElement);
  }

  private static LocalQuickFix createInheritanceFix(final JSClass typeClass, final PsiElement expressionClass) {
    return JSFixFactory.getInstance().createInheritanceFix(typeClass, expressionClass);
  }

  /**
   * True only for a literal whose first token is the null keyword, whose type came out as "*", and
   * whose target is Number, int or uint. Example: type "int", expressionType "*", expr `null`
   * gives true.
   */
  public static boolean checkIfNullIsAssignedToNumeric(final JSExpression expr, final String type, final String expressionType) {
    if ("*".equals(expressionType) &&
        expr instanceof JSLiteralExpression &&
        expr.getFirstChild().getNode().getElementType() == JSTokenTypes.NULL_KEYWORD &&
        ("Number".equals(type) || "int".equals(type) || "uint".equals(type))
      
    ) {
      return true;
    }
    return false;
  }

  /**
   * Stops when the type is null or any, the expression is null, or its type is unresolved. When
   * both types are explicitly declared and the expression type is not assignable to the other, a
   * chain of exemptions runs before any report.
   */
  private static void checkExpressionIsComparableToType(final JSExpression expr,
                                                        @Nullable final JSType type,
                                                        final boolean strictComparison, final JSAnnotatorProblemReporter reporter, final String problemKey) {
    if (type == null || type instanceof JSAnyType || expr == null) return;

    final JSType expressionType = JSResolveUtil.getExpressionJSType(expr);
    if (expressionType == null) {
      return;
    }
    boolean ecma = DialectDetector.isActionScript(expr);

      final JSTypeSource typeSource = type.getSource();
      final JSTypeSource expressionTypeSource = expressionType.getSource();

      if (typeSource.isExplicitlyDeclared() && expressionTypeSource.isExplicitlyDeclared() &&
          !JSResolveUtil.isAssignableJSType(type, expressionType)) {
          // The first exemptions cover a boolean operand, and a JS parameter compared with null or
          // undefined. In a loose comparison, any mix of Object, String and Number is also
          // accepted.
          if (expressionType instanceof JSBooleanType) return;

          if (isParameterTypeValidityCheck(type, expressionType)) return;

          if (!strictComparison && (type instanceof JSObjectType || type instanceof JSStringType || type instanceof JSNumberType) &&
              (expressionType instanceof JSObjectType || expressionType instanceof JSStringType || expressionType instanceof JSNumberType)
            ) {
            return;
          }

          if (ecma) {
            final JSClass expressionTypeClass = expressionType.resolveClass();

            // In ActionScript, an interface on either side is accepted, since a value of an
            // unrelated class type may still implement it.
            if (expressionTypeClass != null && expressionTypeClass.isInterface()) return;

            final JSClass typeClass = type.resolveClass();
            if (typeClass != null && typeClass.isInterface()) return;
          }

          // Assignability in the reverse direction also passes, so a base-class value compared
          // with a subclass value is not reported.
          if (JSResolveUtil.isAssignableJSType(expressionType, type)) return;

          // Only ActionScript gets the insert-cast fix; other dialects report with no fix.
          final LocalQuickFix[] fixes = ecma ? new LocalQuickFix[] { jsInsertCastFix(type.getTypeText()) } : LocalQuickFix.EMPTY_ARRAY;
          reporter.registerProblem(
            expr,
            JSBundle.message(problemKey, type.getTypeText(), expressionType.getTypeText()),
            getHighlightTypeForTypeOrSignatureProblem(expr),
            JSValidateTypesInspection.SHORT_NAME,
            fixes
          );
      } else if (ecma) {
        // When the types were not both explicit, ActionScript reports only a null literal compared
        // with Number, int or uint.
        if (checkIfNullIsAssignedToNumeric(expr, type.getTypeText(), expressionType.getTypeText())) {
          reporter.registerProblem(
            expr,
            JSBundle.message(
              "javascript.expression.type.implicitly.coerced.to.unrelated.type",
              type.getTypeText(),
              expressionType.getTypeText()
            ),
            getHighlightTypeForTypeOrSignatureProblem(expr),
            JSValidateTypesInspection.SHORT_NAME
          );
        }
      }
  }

  /**
   * True when one side's type comes from a parameter declared in JS source and the other side is
   * null or undefined, in either order. Example: `p === undefined` for a JS function parameter p
   * returns true.
   */
  private static boolean isParameterTypeValidityCheck(@NotNull final JSType lOpType, @NotNull final JSType rOpType) {
    final JSTypeSource lOpTypeSource = lOpType.getSource();
    final JSTypeSource rOpTypeSource = rOpType.getSource();

    return (lOpTypeSource.getLanguage() == JSTypeSource.SourceLanguage.JS &&
            lOpTypeSource.getSourceElement() instanceof JSParameter &&
            (rOpType instanceof JSNullType || rOpType instanceof JSUndefinedType)
           ) ||
           (rOpTypeSource.getLanguage() == JSTypeSource.SourceLanguage.JS &&
            rOpTypeSource.getSourceElement() instanceof JSParameter &&
            (lOpType instanceof JSNullType || lOpType instanceof JSUndefinedType)
           );
  }

  /**
   * Exactly ECMA_SCRIPT_L4 and TypeScript files get hard errors; the language is compared by
   * identity, so other languages get GENERIC_ERROR_OR_WARNING.
   */
  public static ProblemHighlightType getHighlightTypeForTypeOrSignatureProblem(@NotNull final PsiElement node) {
    Language language = node.getContainingFile().getLanguage();
    if (language == JavaScriptSupportLoader.ECMA_SCRIPT_L4 || language == JavaScriptSupportLoader.TYPESCRIPT) {
      return ProblemHighlightType.GENERIC_ERROR;
    }
    return ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  /**
   * Runs for plain for-in loops with a declaration statement; for-each loops and loops without a
   * declaration are not checked.
   */
  public static void checkTypesInForIn(final JSForInStatement node, final JSAnnotatorProblemReporter reporter) {
    if (node.isForEach()) return;
    JSVarStatement statement = node.getDeclarationStatement();

    if (statement != null) {
      final PsiFile containingFile = node.getContainingFile();

      final JSExpression collectionExpression = node.getCollectionExpression();
      String expressionType = JSResolveUtil.getQualifiedExpressionType(collectionExpression, containingFile);

      if (JSResolveUtil.isAssignableType(FLASH_UTILS_DICTIONARY, expressionType, containingFile)) return;

      for (JSVariable var : statement.getVariables()) {
        final PsiElement typeElement = var.getTypeElement();

        String typeElementText = typeElement == null ? null:typeElement.getText();

        // Index-like types are accepted over an Array-assignable collection. Example: `for (var
        // i:int in arr)` with arr of type Array passes here.
        if (typeElementText != null && isValidArrayIndexType(typeElementText) && JSResolveUtil.isAssignableType("Array", expressionType, containingFile)) {
          continue;
        }
        // Object or * variables are reported, as are non-String variables when the collection's
        // type is exactly Object. Example: `for (var i:int in o)` with o of type Object is
        // reported here.
        if(typeElement != null &&
           ( "Object".equals(typeElementText) || "*".equals(typeElementText) || "Object".equals(expressionType) && !"String".equals(typeElementText))
          ) {
          reporter.registerProblem(
                    typeElement,
                    JSBundle.message(
                              "javascript.incorrect.array.type.in.for-in"),
                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                    JSValidateTypesInspection.SHORT_NAME
            );
        } else {
          // Otherwise the variable must be typed String, or XML when the collection is an XMLList.
          // An untyped variable has a null type element, which checkTypeIs ignores, so it passes.
          checkTypeIs(typeElement,
                      typeElement, reporter, "XMLList".equals(expressionType) ? "XML":"String", "javascript.incorrect.variable.type.mismatch"
          );
        }
      }
    }
  }

  /**
   * Key types accepted when iterating an Array with for-in.
   */
  private static boolean isValidArrayIndexType(final String typeElementText) {
    return "String".equals(typeElementText) ||
           "int".equals(typeElementText) ||
           "uint".equals(typeElementText) ||
           "Number".equals(typeElementText);
  }

  /**
   * Wraps the element's AST node into a removal fix labelled by propKey.
   */
  public static LocalQuickFix removeASTNodeFix(final PsiElement expression,
                                               final String propKey) {
    return JSFixFactory.getInstance().removeASTNodeFix(propKey, expression.getNode());
  }

  /**
   * Checks only ==, !=, === and !==; the right operand is compared against the left operand's
   * type. The two strict operators disable the loose Object/String/Number exemption.
   */
  public static void checkTypesInBinaryExpression(final JSBinaryExpression node, final JSAnnotatorProblemReporter reporter) {
    IElementType tt = node.getOperationSign();
    JSExpression lOperand = node.getLOperand();

    if (lOperand == null) return;
    JSExpression rOperand = node.getROperand();
    if (rOperand == null) return;

    if (tt == JSTokenTypes.EQEQ ||
        tt == JSTokenTypes.NE ||
        tt == JSTokenTypes.EQEQEQ ||
        tt == JSTokenTypes.NEQEQ
      ) {
      checkExpressionIsComparableToType(
                                      rOperand,
                                      JSResolveUtil.getExpressionJSType(lOperand),
                                      tt == JSTokenTypes.EQEQEQ || tt == JSTokenTypes.NEQEQ,
                                      reporter,
                                      "javascript.binary.operand.type.mismatch"
      );
    }
  }

  /**
   * True if any parameter is neither rest nor initialized; isOptional is not consulted here.
   * Example: `(a, b = 1)` gives true, while `(b = 1, ...r)` and an empty list give false.
   */
  public static boolean hasRequiredParameters(final JSFunction method) {
    for (JSParameter p : method.getParameterList().getParameters()) {
      if (!p.isRest() && !p.hasInitializer()) {
        return true;
      }
    }
    return false;
  }

  /**
   * A bare return is fine when no type is given, or when it is any or void. Otherwise any
   * JSObjectType is rejected, and other types must accept undefined both directly and without
   * coercion.
   */
  public static boolean emptyReturnIsAcceptable(JSFunction function, @Nullable JSType type) {
    // An undefined type sourced at the function is the value a bare return produces, used as the
    // right side of both assignability checks.
    JSType undefinedType = new JSUndefinedType(JSTypeSourceFactory.createTypeSource(function));

    return type == null || type instanceof JSAnyType || type instanceof JSVoidType ||
           !(type instanceof JSObjectType) &&
           type.isDirectlyAssignableType(undefinedType, new ProcessingContext()) &&
           JSTypeUtils.typeCanBeAssignedWithoutCoercion(type, undefinedType);
  }
}
