/*
 * Resolves TypeScript reference expressions to their declarations. doResolve handles the cases of
 * no name, a self reference and a module name, and otherwise delegates to doResolveReference. That
 * method runs a TypeScriptResolveProcessor over local declarations, or over the qualifier's
 * evaluated types. When that produces no final answer it falls back to resolveFromIndices, whose
 * walk-up processor is configured by prepareProcessor. adjustReferencedName maps primitive type
 * keywords to their wrapper names in type positions. getResultsForDefinition decides whether an
 * assignment target resolves to its own definition.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSReferenceExpressionResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class TypeScriptReferenceExpressionResolver extends JSReferenceExpressionResolver implements JSResolveUtil.Resolver<JSReferenceExpressionImpl> {
  public TypeScriptReferenceExpressionResolver(JSReferenceExpressionImpl expression, PsiFile file) {
    super(expression, file);
  }

  @Override
  public ResolveResult[] doResolve() {
    // A reference without a name cannot resolve to anything.
    if (myReferencedName == null) return ResolveResult.EMPTY_ARRAY;

    PsiElement currentParent = JSResolveUtil.getTopReferenceParent(myParent);
    // A self reference resolves to its top reference parent, with no lookup.
    if (JSResolveUtil.isSelfReference(currentParent, myRef)) {
      return new ResolveResult[]{new JSResolveResult(currentParent)};
    }

    final ResolveResult[] resolveResults = doResolveReference();
    // When the top parent is a TypeScript module, that module is appended to whatever the lookup
    // found.
    if (currentParent instanceof TypeScriptModule) {
      return ArrayUtil.mergeArrays(resolveResults, new ResolveResult[]{new JSResolveResult(currentParent)});
    }
    return resolveResults;
  }

  private ResolveResult[] doResolveReference() {
    TypeScriptResolveProcessor localProcessor = new TypeScriptResolveProcessor(myReferencedName, myContainingFile,
                                                                               myRef);

    if (myLocalResolve) {
      // A reference used as a callee gets argument-type checking in the processor.
      if (myParent instanceof JSCallExpression) {
        localProcessor.setCheckArgumentTypes(true);
      }
      localProcessor.setToProcessHierarchy(true);
      JSReferenceExpressionImpl.doProcessLocalDeclarations(myRef, myQualifier, localProcessor, false, false, null);
      PsiElement jsElement = localProcessor.getResult();
      // Any local hit is returned at once, without consulting the indices.
      if (jsElement != null) return localProcessor.getResultsAsResolveResults();

      if (myQualifier != null) {
        // The nearest enclosing function or class of the qualifier is found; a function is
        // replaced by its parent, so a method body leads to its class.
        PsiElement scope = PsiTreeUtil.getParentOfType(myQualifier, new Class[]{JSFunction.class, JSClass.class});
        if (scope instanceof JSFunction) scope = scope.getParent();
        // inside a class the local results are final, indices are not consulted
        if (scope instanceof JSClass) {
          return localProcessor.getResultsAsResolveResults();
        }
      }
    } else {
      // Qualified lookup first evaluates the qualifier's types and feeds them into the processor.
      localProcessor.setTypeContext(JSResolveUtil.isExprInTypeContext(myRef));
      if (myParent instanceof JSCallExpression) {
        localProcessor.setCheckArgumentTypes(true);
      }

      JSTypeEvaluator.evaluateTypes(myQualifier, myContainingFile, localProcessor);
      final ResolveResultSink resultSink = localProcessor.getResultSink();
      final JSResolveResult candidateResult = resultSink.getCandidateResult();
      // Each of these cases counts as final: the type state is Resolved or Undefined, a complete
      // result exists, or a candidate carries a resolve problem key. Only when none holds are the
      // indices searched.
      if (localProcessor.resolved == QualifiedItemProcessor.TypeResolveState.Resolved ||
          localProcessor.resolved == QualifiedItemProcessor.TypeResolveState.Undefined ||
          resultSink.getCompleteResult() != null ||
          candidateResult != null && candidateResult.getResolveProblemKey() != null
        ) {

        return localProcessor.getResultsAsResolveResults();
      }
    }
    // Fallback for unresolved local lookups and for qualified lookups without a final answer.
    return resolveFromIndices(localProcessor);
  }

  @Override
  protected String adjustReferencedName(String referencedName, JSReferenceExpressionImpl ref) {
    // Applies only to unqualified names in strict type positions. Example: `x: string` is looked
    // up as `String`, `number` as `Number`, and both `bool` and `boolean` as `Boolean`; `a.string`
    // is left unchanged.
    if (JSResolveUtil.isExprInStrictTypeContext(ref)) {
      if (ref.getResolveQualifier() == null) {
        if ("bool".equals(referencedName) || "boolean".equals(referencedName)) {
          referencedName = "Boolean";
        }
        else if ("string".equals(referencedName) || "number".equals(referencedName)) {
          referencedName = StringUtil.capitalize(referencedName);
        }
      }
    }
    return referencedName;
  }

  @Override
  protected void prepareProcessor(final WalkUpResolveProcessor processor, @NotNull final SinkResolveProcessor<ResolveResultSink> localProcessor) {
    boolean inDefinition = false;
    // Complete matches are required when the local processor met dynamic classes, or when the
    // reference is being defined.
    boolean allowOnlyCompleteMatches = localProcessor.isEncounteredDynamicClasses();

    if (myParent instanceof JSDefinitionExpression) {
      inDefinition = true;
      allowOnlyCompleteMatches = true;
    } else if (!allowOnlyCompleteMatches || ((myQualifier instanceof JSThisExpression) && localProcessor.processingEncounteredAnyTypeAccess())) {
      processor.allowPartialResults();
    }

    if (inDefinition || allowOnlyCompleteMatches) processor.setAddOnlyCompleteMatches(true);
    // A reference that is itself a definition skips definitions during the walk.
    processor.setSkipDefinitions(inDefinition);
    // Local results are added so that index results are merged with them.
    processor.addLocalResults(localProcessor);
  }

  @Override
  protected ResolveResult[] getResultsForDefinition() {
    // An unqualified definition resolves to nothing.
    if (myQualifier == null) {
      return ResolveResult.EMPTY_ARRAY;
    }
    else if (myQualifier instanceof JSReferenceExpression) {
      // an explicitly typed qualifier does not get the definition as its own result
      final JSType type = JSTypeEvaluator.evaluateType(myQualifier, myContainingFile);
      final JSTypeSource source;
      if (type != null && !(type instanceof JSAnyType) && (source = type.getSource()) != null && source.isExplicitlyDeclared()) {
        return ResolveResult.EMPTY_ARRAY;
      }
    }

    // Otherwise the definition expression resolves to itself. For example, `obj.x = 1` with an
    // untyped `obj` resolves `x` to this assignment.
    return new ResolveResult[]{new JSResolveResult(myParent)};
  }
}
