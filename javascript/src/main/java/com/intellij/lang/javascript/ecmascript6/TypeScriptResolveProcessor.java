/*
 * Resolves TypeScript references by passing candidate declarations through a qualified-item
 * processor into a ResolveResultSink, filtering them by strict type context and by whether the
 * call arguments fit each candidate's parameters. For a call, argument types are computed once and
 * cached. Each candidate then gets generic bindings from explicit type arguments on the call and
 * on its enclosing class, and is checked against the parameters of the function, call signature or
 * callable type it declares. A mismatch keeps the candidate as a possible result with a problem
 * key instead of dropping it. If that lone mismatch is the only result, it is turned back into a
 * plain result at the end.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNewExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptResolveProcessor extends TypeScriptQualifiedItemProcessor<ResolveResultSink> {
  /**
   * Argument types of the enclosing call, built on the first checkParameterTypes call and reused
   * for every later candidate; null until then.
   */
  private List<JSType> myArgumentTypes;
  /**
   * Set when the place is a reference expression in a strict type context; execute then skips
   * every element that is not a named type definition.
   */
  private boolean myStrictTypeContext;

  public TypeScriptResolveProcessor(String referenceName, PsiFile containingFile, PsiElement _place) {
    super(new ResolveResultSink(_place, referenceName), containingFile);
    myStrictTypeContext = _place instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)_place);
  }

  /**
   * Members are processed only for a TypeScript module whose name equals the element's declared
   * name, or its referenced name for a reference expression; Comparing.equal treats two nulls as
   * equal.
   */
  @Override
  protected boolean needProcessTypeMembers(final PsiElement element, final PsiElement clazz) {
    if (clazz instanceof TypeScriptModule) {
      final String moduleName = ((TypeScriptModule)clazz).getName();

      String elementName = null;
      if (element instanceof PsiNamedElement) {
        elementName = ((PsiNamedElement)element).getName();
      } else if (element instanceof JSReferenceExpression) {
        elementName = ((JSReferenceExpression)element).getReferencedName();
      }

      if (Comparing.equal(elementName,moduleName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the declaration the call resolves to, which can be a call signature inside the
   * candidate's type rather than the candidate itself. After recording the candidate with its
   * problem key, it returns null instead. The place's parent is cast to JSCallExpression, so the
   * place must sit directly in a call.
   */
  @Override
  protected PsiElement checkParameterTypes(@NotNull PsiElement element) {
    final PsiElement parent = place.getParent();
    if (myArgumentTypes == null) {
      myArgumentTypes = new ArrayList<JSType>();

      JSExpression[] expressions = ((JSCallExpression)parent).getArguments();
      for(JSExpression expression:expressions) {
        myArgumentTypes.add(JSResolveUtil.getExpressionJSType(expression));
      }
    }

    // Bindings start from myGenericArguments and gain any type arguments written explicitly at the
    // call or on a new expression.
    final Map<String, JSType> genericArguments = addGenericArgumentsFromCall(element, parent, myGenericArguments);
    // The Ref lets the static check substitute the matching call signature, which becomes the
    // returned element.
    final Ref<PsiElement> functionRef = Ref.create(element);
    String problem = checkParameterTypes(functionRef,myArgumentTypes,genericArguments,parent instanceof JSNewExpression);

    if (problem != null) {
      addPossibleCandidateResult(element, problem);
      return null;
    }

    return functionRef.get();
  }

  /**
   * Works only for type-parameter owners: it creates a map when none is given, otherwise it fills
   * and returns the given one. Non-owners get the input back unchanged, possibly null. The
   * function's own parameters bind from type arguments on a call expression, then the enclosing
   * class's parameters bind from type arguments on a new expression.
   */
  @Nullable
  public static Map<String, JSType> addGenericArgumentsFromCall(PsiElement resolveResult, PsiElement callExpression, @Nullable Map<String, JSType> genericArguments) {
    if (resolveResult instanceof TypeScriptTypeParameterListOwner) {
      if (genericArguments == null) {
        genericArguments = new THashMap<String, JSType>();
      }

      final TypeScriptTypeParameterList typeParameterList = ((TypeScriptTypeParameterListOwner)resolveResult).getTypeParameterList();
      if (typeParameterList != null) {
        TypeScriptTypeParameter[] typeParameters = typeParameterList.getTypeParameters();
        TypeScriptType[] typeArguments = null;

        if (callExpression instanceof JSCallExpression) {
          ASTNode astNode = callExpression.getNode().findChildByType(TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
          if (astNode != null) {
            typeArguments = ((TypeScriptTypeArgumentList)astNode.getPsi()).getTypeArguments();
          }
        }
        // Runs even without explicit type arguments, so each type parameter name gets at least a
        // null entry.
        addExplicitGenericArguments(genericArguments, typeParameters, typeArguments);
      }

      JSClass clazz = PsiTreeUtil.getParentOfType(resolveResult, JSClass.class);
      if (clazz instanceof TypeScriptTypeParameterListOwner) {
        final TypeScriptTypeParameterList classTypeParameterList = ((TypeScriptTypeParameterListOwner)clazz).getTypeParameterList();
        if (classTypeParameterList != null) {
          TypeScriptType[] typeArguments = null;
          
          if (callExpression instanceof TypeScriptNewExpression) {
            TypeScriptTypeArgumentList list = ((TypeScriptNewExpression)callExpression).getTypeArguments();
            if (list != null) typeArguments = list.getTypeArguments();
          }
          TypeScriptTypeParameter[] typeParameters = classTypeParameterList.getTypeParameters();
          addExplicitGenericArguments(genericArguments, typeParameters, typeArguments);
        }
      }
    }
    return genericArguments;
  }

  /**
   * Binds type parameters by position, and a missing argument yields null. An existing binding is
   * overwritten only by a non-null type. For example, with parameters T, U and the single argument
   * string, T becomes string and U keeps any earlier binding or else maps to null.
   */
  private static void addExplicitGenericArguments(Map<String, JSType> genericArguments, TypeScriptTypeParameter[] typeParameters, TypeScriptType[] typeArguments) {
    for (int i = 0; i < typeParameters.length; i++) {
      JSType type = typeArguments != null && i < typeArguments.length ?
                    TypeScriptTypeParser.buildTypeFromTypeScript(typeArguments[i]):
                    null;

      if (!genericArguments.containsKey(typeParameters[i].getName()) || type != null) {
        genericArguments.put(typeParameters[i].getName(), type);
      }
    }
  }

  /**
   * Returns null when the arguments fit or there is nothing to check, otherwise a problem key. A
   * call signature counts only when its constructor flag equals inNewExpression. Property
   * signatures, interfaces and variables are checked through their declared type or body.
   */
  public static String checkParameterTypes(@NotNull Ref<PsiElement> functionRef, @Nullable List<JSType> argumentTypes, @Nullable Map<String, JSType> genericArguments, boolean inNewExpression) {
    final PsiElement function = functionRef.get();
    JSParameterList parameterList = null;

    if (function instanceof TypeScriptCallSignature) {
      if (inNewExpression == ((TypeScriptCallSignature)function).isConstructor()) {
        parameterList = ((TypeScriptCallSignature)function).getParameterList();
      }
    } else if (function instanceof JSFunction) {
      parameterList = ((JSFunction)function).getParameterList();
    } else if (function instanceof TypeScriptPropertySignature) {
      return checkArgumentsForTypeElement(functionRef, argumentTypes, genericArguments, inNewExpression, ((TypeScriptPropertySignature)function).getType());
    } else if (function instanceof TypeScriptInterface) {
      return checkArgumentsForTypeElement(functionRef, argumentTypes, genericArguments, inNewExpression, ((TypeScriptInterface)function).getBody());
    } else if (function instanceof TypeScriptVariable) {
      return checkArgumentsForTypeElement(functionRef, argumentTypes, genericArguments, inNewExpression, (TypeScriptType)((TypeScriptVariable)function).getTypeElement());
    }

    // A call signature whose constructor flag differs from inNewExpression also reaches this with
    // no list and is accepted unchecked.
    if (parameterList == null) {
      return null; // no parameter list to check the arguments against
    }

    List<JSParameterTypeDecorator> parameterTypes = new ArrayList<JSParameterTypeDecorator>();
    for (JSParameter p : parameterList.getParameters()) {
      JSType parameterType = p.getType();
      // Type parameters inside declared parameter types are replaced by their bindings before
      // comparison; a null parameter type is passed on as null.
      if (genericArguments != null && parameterType != null) {
        parameterType = JSTypeUtils.applyGenericArguments(parameterType, genericArguments);
      }

      // Each parameter carries its optional, rest and explicitly-declared flags into the
      // assignability check, so omitted optional arguments or extra rest arguments can be handled
      // there.
      parameterTypes.add(new JSParameterTypeDecoratorImpl(parameterType, p.isOptional(), p.isRest(), p.getTypeDecorator().isExplicitlyDeclared()));
    }

    return JSTypeUtils.areArgumentsAssignable(
      parameterTypes,
      JSTypeUtils.getParameterTypeDecorators(argumentTypes),
      new ProcessingContext(), false, true) ? null : "javascript.argument.types.mismatch";
  }

  /**
   * For an object type, tries each call signature in order and points functionRef at the first
   * that accepts the arguments; without any call signature the type does not evaluate to a
   * function. A function type is checked like a function, and a single type through its built
   * JSType. Any other type, including null, is a mismatch.
   */
  private static String checkArgumentsForTypeElement(@NotNull final Ref<PsiElement> functionRef,
                                                     @Nullable final List<JSType> argumentTypes,
                                                     @Nullable final Map<String, JSType> genericArguments,
                                                     final boolean inNewExpression,
                                                     @Nullable TypeScriptType type) {
    if (type instanceof TypeScriptObjectType) { // Could be callable type
      final TypeScriptTypeMember[] members = ((TypeScriptObjectType)type).getTypeMembers();
      boolean hasCallSignature = false;

      for(TypeScriptTypeMember member:members) {
        if (member instanceof TypeScriptCallSignature) {
          hasCallSignature = true;
          if (checkParameterTypes(Ref.create(member), argumentTypes, genericArguments, inNewExpression) == null) {
            functionRef.set(member);
            return null;
          }
        }
      }
      return hasCallSignature ? "javascript.argument.types.mismatch":"javascript.term.does.not.evaluate.to.function";
    } else if (type instanceof TypeScriptFunctionType) {
      return checkParameterTypes(Ref.create(type), argumentTypes, genericArguments, inNewExpression);
    } else if (type instanceof TypeScriptSingleType) {
      JSType resultType = TypeScriptTypeParser.buildTypeFromTypeScript(type);
      return JSTypeUtils.canBeCalledWithArguments(resultType, argumentTypes, inNewExpression) ? null : "javascript.argument.types.mismatch";
    }
    return "javascript.argument.types.mismatch";
  }

  /**
   * When the only result is invalid solely because of an argument-type mismatch, it is replaced by
   * a plain result for the same element, so a sole candidate still resolves.
   */
  @Override
  public ResolveResult[] getResultsAsResolveResults() {
    ResolveResult[] results = super.getResultsAsResolveResults();

    if (results.length == 1 && !results[0].isValidResult() && results[0] instanceof JSResolveResult &&
        ((JSResolveResult)results[0]).getResolveProblemKey() == "javascript.argument.types.mismatch") {
      results[0] = new JSResolveResult(results[0].getElement());
    }

    return results;
  }

  /**
   * In a strict type context non-type elements are skipped; returning true keeps the walk over the
   * remaining elements going.
   */
  @Override
  public boolean execute(@NotNull final PsiElement element, final ResolveState state) {
    if (myStrictTypeContext && !TypeScriptPsiUtil.isNamedTypeDefinition(element)) {
      return true;
    }
    return super.execute(element, state);
  }
}
