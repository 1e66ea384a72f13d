/*
 * Works out the types of a JavaScript, ActionScript or TypeScript expression and reports each one
 * to a TypeProcessor. evaluateTypes dispatches on the kind of expression: literals and object
 * literals yield a type directly, parentheses are unwrapped, and references are resolved to a
 * variable, function or class. Call and new expressions are pushed onto myCallExpressionsToApply
 * before their callee is evaluated. When the callee resolves to a function, processFunction pops
 * one call and reports the return type; a class is reported as an instance type when the latest
 * pending entry is a new expression. Dialect subclasses hook in through the protected methods.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptTypeEvaluator;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;

/**
 * Calls waiting to be applied to what their callee evaluates to are kept at the tail of myCallExpressionsToApply.
 */
public class JSTypeEvaluator {
  /**
   * A single shared instance, created once with its own element type.
   */
  public static final PsiElement EXPLICIT_TYPE_MARKER_ELEMENT = new PsiElementBase(new IElementType("EXPLICIT_TYPE_MARKER", null), "");

  protected final BaseJSSymbolProcessor.EvaluateContext myContext;
  protected final BaseJSSymbolProcessor.TypeProcessor myTypeProcessor;
  /**
   * Set only for ActionScript by the static entry point; it enables the type-position shortcut in
   * evaluateDialectSpecificTypes.
   */
  protected final boolean myEcma;
  /**
   * Pending calls are pushed at the tail and peeked or popped from the tail. Each static
   * evaluateTypes call builds a new evaluator, so each evaluation starts with an empty stack.
   */
  protected final ArrayDeque<JSCallExpression> myCallExpressionsToApply = new ArrayDeque<>();

  public JSTypeEvaluator(BaseJSSymbolProcessor.EvaluateContext context, BaseJSSymbolProcessor.TypeProcessor processor, boolean ecma) {
    myContext = context;
    myTypeProcessor = processor;
    myEcma = ecma;
  }

  public static void evaluateTypes(JSExpression expression, PsiFile file, BaseJSSymbolProcessor.TypeProcessor processor) {
    BaseJSSymbolProcessor.EvaluateContext context = new BaseJSSymbolProcessor.EvaluateContext(expression, file);
    // TypeScript code gets TypeScriptTypeEvaluator with ecma off. Other code gets this class, with
    // ecma on only for ActionScript.
    JSTypeEvaluator evaluator = DialectDetector.isTypeScript(expression) ? new TypeScriptTypeEvaluator(context, processor, false) :
                                new JSTypeEvaluator(context, processor, DialectDetector.isActionScript(expression));
    evaluator.evaluateTypes(expression);
  }

  /**
   * Keeps the first reported type and ignores later ones: if the processor receives number and
   * then string, number is returned. Returns null when nothing is reported. setLimitedTo does
   * nothing here.
   */
  public static JSType evaluateType(JSExpression expression, PsiFile file) {
    final Ref<JSType> result = Ref.create(null);
    evaluateTypes(expression, file, new BaseJSSymbolProcessor.TypeProcessor() {
      public void process(JSType type, BaseJSSymbolProcessor.EvaluateContext evaluateContext, PsiElement source) {
        if (result.get() == null) result.set(type);
      }

      public void setLimitedTo(PsiFile file, boolean limited) {
      }
    });
    return result.get();
  }

  public void evaluateTypes(JSExpression expression) {
    // Null input, and expressions the dialect hook handles, end here.
    if (expression == null || evaluateDialectSpecificTypes(expression)) return;
    // New expressions are tested before calls because the pending stack holds them as call
    // expressions too.
    if (expression instanceof JSNewExpression) {
      evaluateNewExpressionTypes((JSNewExpression)expression);
    }
    else if (expression instanceof JSCallExpression) {
      JSExpression next = evaluateCallExpressionTypes((JSCallExpression)expression);
      // A call pushes itself and hands back its method expression. The identity check keeps a
      // subclass that returns the call itself from recursing without end.
      if (next != expression) evaluateTypes(next);
    }
    else if (expression instanceof JSReferenceExpression) {
      JSReferenceExpression reference = (JSReferenceExpression)expression;
      PsiElement resolved = reference.resolve();
      // Unresolved references add nothing, and a dialect subclass may claim the resolved element
      // first.
      if (resolved == null || addTypeFromDialectSpecificElements(reference, resolved, false)) return;
      // A variable contributes its declared type. A function is treated as a call target when it
      // is not a class member, or when a plain call (not new) is pending. Anything else, including
      // a class method with no pending plain call, goes to addTypeFromClass, which reports only
      // classes.
      if (resolved instanceof JSVariable) addType(((JSVariable)resolved).getType(), resolved);
      else if (resolved instanceof JSFunction && (!(resolved.getParent() instanceof JSClass) ||
                                                  !myCallExpressionsToApply.isEmpty() && !(myCallExpressionsToApply.peekLast() instanceof JSNewExpression))) processFunction(reference, false, (JSFunction)resolved);
      else addTypeFromClass(reference, reference.getParent(), false, resolved);
    }
    else if (expression instanceof JSLiteralExpression) {
      String text = expression.getText();
      // The literal text decides the type: text in matching quotes gives string, digits and dots
      // give number, and true or false give boolean. Any other text, such as null, is used as the
      // type name unchanged.
      String type = text.matches("([\"']).*\\1") ? "string" : text.matches("[0-9.]+") ? "number" :
                    text.matches("true|false") ? "boolean" : text;
      addType(JSNamedType.createType(type, JSTypeSourceFactory.createTypeSource(expression), JSNamedType.StaticOrInstance.INSTANCE), expression);
    }
    else if (expression instanceof JSObjectLiteralExpression) {
      addType(new JSRecordTypeImpl(JSTypeSourceFactory.createTypeSource(expression)), expression);
    }
    else if (expression instanceof JSParenthesizedExpression) {
      // Parentheses add nothing; the inner expression is evaluated with the same pending-call
      // stack.
      evaluateTypes(((JSParenthesizedExpression)expression).getInnerExpression());
    }
  }

  protected void addType(JSType type, PsiElement source) {
    // Single output point: null types are dropped and every other type goes to the processor
    // together with the shared context.
    if (type != null) myTypeProcessor.process(type, myContext, source);
  }

  protected JSType evalExprType(JSExpression expression) {
    // Runs a fresh static evaluation, so this evaluator's pending calls do not apply to the
    // sub-expression. Returns only the first type found.
    return evaluateType(expression, expression.getContainingFile());
  }

  protected void processFunction(JSReferenceExpression expression, boolean wasPrototype, JSFunction function) {
    // Consumes one pending call and reports the return type only if a call or new was pending. A
    // bare function reference reports nothing.
    if (myCallExpressionsToApply.pollLast() != null) addType(function.getReturnType(), function);
  }

  protected boolean addTypeFromDialectSpecificElements(JSReferenceExpression expression, PsiElement resolveResult, boolean wasPrototype) {
    // Subclass hook; returning true means the element was handled and ends the reference branch.
    return false;
  }

  protected JSExpression evaluateCallExpressionTypes(JSCallExpression callExpression) {
    // The call is pushed before the callee is evaluated. For `f()` it is on the stack when f
    // resolves to a function, so processFunction pops it and reports f's return type.
    myCallExpressionsToApply.add(callExpression);
    return callExpression.getMethodExpression();
  }

  protected boolean qualifierTypeIsExplicitlyDeclared(JSExpression qualifier) {
    // Subclass hook; the base answers true for every qualifier.
    return true;
  }

  /**
   * An ActionScript name written as a type is the type it names.
   */
  protected boolean evaluateDialectSpecificTypes(JSExpression expression) {
    // Applies only when ecma is set and the expression is a direct child of a TypeScriptType node.
    // The type is built from that node rather than by resolving the name.
    if (!myEcma || !(expression.getParent() instanceof TypeScriptType)) return false;
    addType(TypeScriptTypeParser.buildTypeFromTypeScript((TypeScriptType)expression.getParent()), expression);
    return true;
  }

  protected void evaluateNewExpressionTypes(JSNewExpression newExpression) {
    // The new expression stays on the stack while its callee is evaluated. So `new Foo()` reports
    // an instance Foo, while a bare `Foo` reports a static Foo.
    myCallExpressionsToApply.add(newExpression);
    evaluateTypes(newExpression.getMethodExpression());
  }

  protected void addTypeFromClass(JSReferenceExpression expression, PsiElement parent, boolean wasPrototype, PsiElement resolveResult) {
    if (resolveResult instanceof JSClass) {
      // Instance when reached through a prototype or directly under a pending new, static
      // otherwise. The stack is only peeked here, never popped, and results that are not classes
      // are ignored.
      boolean instance = wasPrototype || myCallExpressionsToApply.peekLast() instanceof JSNewExpression;
      addType(JSNamedType.createType(((JSClass)resolveResult).getQualifiedName(), JSTypeSourceFactory.createTypeSource(resolveResult, true),
                                     instance ? JSNamedType.StaticOrInstance.INSTANCE : JSNamedType.StaticOrInstance.STATIC), resolveResult);
    }
  }
}
