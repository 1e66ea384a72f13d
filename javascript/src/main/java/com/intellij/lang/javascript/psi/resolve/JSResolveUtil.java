/*
 * Static helpers for name and type resolution over JavaScript PSI. findType gathers every
 * descendant of the context's file and of each file JavaScriptIndex lists for the project, then
 * returns the first JSClass whose qualified name equals the given name. The declaration walkers
 * treat a JSVarStatement as its list of variables and any other child as one declaration.
 * Expression types come from JSTypeEvaluator.evaluateType, which keeps only the first type
 * reported. The type-context checks climb past nested reference expressions before testing what
 * kind of node holds the name.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JSResolveUtil {
  public static final ScopeCache ourScopeCache = new ScopeCache();

  /**
   * Callback that performs one resolution and returns its results as an array.
   */
  public interface Resolver<T> {
    ResolveResult[] doResolve();
  }

  public static class ScopeCache {
    /**
     * The returned CachedValue is a lambda that yields GlobalSearchScope.moduleScope(module) each
     * time its value is requested.
     */
    public CachedValue<GlobalSearchScope> get(final Module module, Object parameter) {
      return () -> GlobalSearchScope.moduleScope(module);
    }
  }

  /**
   * Returns null when the name, the context or its file is missing, or when no class matches.
   */
  public static PsiElement findType(String name, PsiElement context, boolean ecma) {
    if (name == null || context == null || context.getContainingFile() == null) return null;
    List<PsiElement> found = new ArrayList<>();
    collect(context.getContainingFile(), found);
    if (context.getProject() != null) for (PsiFile file : JavaScriptIndex.getInstance(context.getProject()).getFiles()) collect(file, found);
    // The first match in collection order wins, so a class with qualified name a.B in the
    // context's own file is returned before an equally named class in an indexed file.
    for (PsiElement element : found) {
      if (element instanceof JSClass && name.equals(((JSClass)element).getQualifiedName())) return element;
    }
    return null;
  }

  /**
   * Depth-first pre-order: each child is added before its own descendants, so a parent comes
   * before everything nested in it. The scope element itself is not added.
   */
  private static void collect(PsiElement scope, List<PsiElement> found) {
    for (PsiElement child : scope.getChildren()) {
      found.add(child);
      collect(child, found);
    }
  }

  /**
   * Looks only at direct children of scope and expands var statements into their variables, so for
   * `var a, b;` both a and b are checked. Names are compared exactly, and name must be non-null
   * once a named child is met.
   */
  public static Collection<JSElement> findNamedElementsInScope(String name, JSElement scope) {
    List<JSElement> result = new ArrayList<>();
    for (PsiElement child : scope.getChildren()) {
      PsiElement[] declarations = child instanceof JSVarStatement ? ((JSVarStatement)child).getVariables() : new PsiElement[]{child};
      for (PsiElement declaration : declarations) {
        if (declaration instanceof JSNamedElement && name.equals(((JSNamedElement)declaration).getName())) result.add((JSElement)declaration);
      }
    }
    return result;
  }

  /**
   * Feeds each direct named declaration to the processor in child order. It stops as soon as the
   * processor returns false and passes that false back; true means the walk ran to the end.
   */
  public static boolean processChildDeclarations(PsiElement scope, PsiScopeProcessor processor, ResolveState state) {
    for (PsiElement child : scope.getChildren()) {
      PsiElement[] declarations = child instanceof JSVarStatement ? ((JSVarStatement)child).getVariables() : new PsiElement[]{child};
      for (PsiElement declaration : declarations) {
        if (declaration instanceof PsiNamedElement && !processor.execute(declaration, state)) return false;
      }
    }
    return true;
  }

  public static boolean processDeclarationsInScope(JSElement element, PsiScopeProcessor processor, ResolveState state, PsiElement lastParent,
                                                   PsiElement place) {
    return element.processDeclarations(processor, state, lastParent, place);
  }

  /**
   * Null in gives null out; otherwise the result is the first type the evaluator reports,
   * evaluated against the expression's own file.
   */
  public static JSType getExpressionJSType(JSExpression expression) {
    return expression == null ? null : JSTypeEvaluator.evaluateType(expression, expression.getContainingFile());
  }

  /**
   * Works like getExpressionJSType but against a file the caller gives, and returns the type's
   * resolved text, or null when no type was found.
   */
  public static String getQualifiedExpressionType(JSExpression expression, PsiFile file) {
    JSType type = expression == null ? null : JSTypeEvaluator.evaluateType(expression, file);
    return type != null ? type.getResolvedTypeText() : null;
  }

  /**
   * Uses a fresh ProcessingContext for each check, so no state carries over between calls. type
   * must be non-null.
   */
  public static boolean isAssignableJSType(JSType type, JSType valueType) {
    return type.isDirectlyAssignableType(valueType, new ProcessingContext());
  }

  /**
   * Both strings are parsed as ActionScript types from the given file and marked explicitly
   * declared. Returns false when the first string yields no type or valueType is null.
   */
  public static boolean isAssignableType(String type, String valueType, PsiFile file) {
    JSType jsType = JSTypeUtils.createType(type, new JSTypeSource(file, JSTypeSource.SourceLanguage.AS, true));
    return jsType != null && valueType != null &&
           isAssignableJSType(jsType, JSTypeUtils.createType(valueType, new JSTypeSource(file, JSTypeSource.SourceLanguage.AS, true)));
  }

  public static boolean isObjectClass(JSClass aClass) {
    // The qualified name is compared exactly, so only the top-level Object matches and a class
    // such as my.Object does not.
    return "Object".equals(aClass.getQualifiedName());
  }

  public static GlobalSearchScope getResolveScope(PsiElement element) {
    // Returns the whole-project scope, whatever the element.
    return GlobalSearchScope.allScope(element.getProject());
  }

  public static GlobalSearchScope getJavaScriptSymbolsResolveScope(Project project) {
    return GlobalSearchScope.allScope(project);
  }

  /** A name written where a type goes: in a type annotation or an extends/implements list. */
  public static boolean isExprInStrictTypeContext(JSReferenceExpression expression) {
    // The parent after climbing out of qualified names, so the qualifier a in a.b.C gets the same
    // answer as the whole chain.
    PsiElement parent = getTopReferenceParent(expression);
    return parent instanceof TypeScriptType || parent instanceof JSReferenceList;
  }

  public static boolean isExprInTypeContext(JSReferenceExpression expression) {
    // Widens the strict check to names that sit inside a TypeScript import statement.
    return isExprInStrictTypeContext(expression) || getTopReferenceParent(expression) instanceof TypeScriptImportStatement;
  }

  /**
   * Returns the first ancestor that is not a reference expression, or null if the chain reaches
   * the top.
   */
  public static PsiElement getTopReferenceParent(PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent instanceof JSReferenceExpression) parent = parent.getParent();
    return parent;
  }

  public static boolean isSelfReference(PsiElement parent, PsiElement reference) {
    // True only when the reference is a direct child of a qualified named declaration that is not
    // a function.
    return (parent instanceof JSQualifiedNamedElement && !(parent instanceof JSFunction)) && reference.getParent() == parent;
  }
}
