/*
 * Resolves members of a qualifier's type for TypeScript. process unwraps the type and decides from
 * a named type whether static members are wanted. For record types it walks the source object type
 * or object literal. It then resolves the type's qualified name to declarations and feeds each one
 * through processNamespaceChildren, and finally runs the base-class processing. While a process
 * call is running, myGenericArguments maps the resolved class's type parameter names to the actual
 * type arguments. It is rebuilt on each call and reset to null at the end, so it is only
 * meaningful during process.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TypeScriptQualifiedItemProcessor<T extends ResultSink> extends QualifiedItemProcessor<T>  {

  /**
   * Maps type parameter name to argument type for the type being processed; null outside process,
   * or when the type has no arguments or the class has no type parameter list.
   */
  protected Map<String,JSType> myGenericArguments;

  public TypeScriptQualifiedItemProcessor(final T sink, PsiFile containingFile) {
    super(sink, containingFile);
  }

  /**
   * Returns false to stop processing. A TypeScriptVariable is processed only while statics are
   * being processed, import statements are skipped with true, and any other element processes its
   * own declarations.
   */
  public static boolean processNamespaceChildren(ResolveProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place,
                                                 JSQualifiedNamedElement element) {
    if (element instanceof TypeScriptVariable) {
      if (processor.getAccessibilityProcessingHandler().isProcessStatics() &&
          !JSResolveUtil.processDeclarationsInScope(element, processor, state, lastParent, place)) {
        return false;
      }
    }
    else if (element instanceof TypeScriptImportStatement) {
      return true;
    } else if (!element.processDeclarations(processor, state, lastParent, place)) {
      return false;
    }
    return true;
  }

  @Override
  public void process(@NotNull JSType originalType,
                        @NotNull BaseJSSymbolProcessor.EvaluateContext evaluateContext,
                        PsiElement source) {
      JSType type = JSTypeUtils.unwrapDecorations(originalType);
      if (type instanceof JSNamedType) {
        // Only named types change the static flag; other types keep whatever setting the processor
        // already had.
        setProcessStatics(((JSNamedType)type).isStaticOrInstance() == JSNamedType.StaticOrInstance.STATIC);
      }
      if (type instanceof JSRecordTypeImpl) {
        PsiElement sourceElement = type.getSource().getSourceElement();

        if (sourceElement instanceof TypeScriptObjectType && sourceElement.isValid()) {
          // Members of an object type literal are processed with statics forced on before its
          // declarations are walked.
          setProcessStatics(true);
          sourceElement.processDeclarations(this, ResolveState.initial(), null, place);
        }
        else if (sourceElement instanceof JSObjectLiteralExpression && sourceElement.isValid()) {
          // For an object literal only the property with the looked-up name is executed; if it has
          // no such property, nothing is added.
          JSProperty property = ((JSObjectLiteralExpression)sourceElement).findProperty(getName());

          if (property != null) {
            execute(property, ResolveState.initial());
          }
        }
      }

        // The qualified-name lookup runs only for explicitly declared types that have a source
        // element, because the name is resolved relative to that element.
        String name = JSTypeUtils.getQualifiedNameMatchingType(type, false);

        PsiElement sourceElement = type.getSource().getSourceElement();
        if (name != null &&
            sourceElement != null &&
            type.getSource().isExplicitlyDeclared()) {
           JSTypeResolveResult resolveResult = TypeScriptTypeNameResolver.resolveTypeName(name, sourceElement);
           if (resolveResult != null) {
             Collection<JSQualifiedNamedElement> elements =
               TypeScriptClassResolver.getInstance().findElementsByQName(resolveResult.getQualifiedName(), resolveResult.getSearchScope());

             if (!elements.isEmpty()) {

               // Generic types supply their own argument list; an array type supplies its element
               // type as a single argument. For any other type the list is null and no generic map
               // is built.
               List<JSType> arguments = type instanceof JSGenericTypeImpl ? ((JSGenericTypeImpl)type).getArguments() : type instanceof JSArrayTypeImpl ? Arrays.asList(((JSArrayTypeImpl)type).getType()) : null;
               if (arguments != null) {
                 JSClass aClass = TypeScriptClassResolver.getInstance().findAnyClassByQName(resolveResult.getQualifiedName(), resolveResult.getSearchScope());
                 if (aClass instanceof TypeScriptTypeParameterListOwner) {
                   TypeScriptTypeParameterList typeParameterList = ((TypeScriptTypeParameterListOwner)aClass).getTypeParameterList();
                   if (typeParameterList != null) {
                     myGenericArguments = new THashMap<String, JSType>();
                     TypeScriptTypeParameter[] typeParameters = typeParameterList.getTypeParameters();
                     // Parameters and arguments are paired by position up to the shorter count.
                     // Example: class `Foo<K, V>` used as `Foo<string, number>` gives K→string and
                     // V→number. `Foo<string>` gives only K→string, and extra arguments are
                     // dropped.
                     for(int i = 0; i < Math.min(typeParameters.length, arguments.size()); ++i) {
                       myGenericArguments.put(typeParameters[i].getName(), arguments.get(i));
                     }
                   }
                 }
               }

               for(JSQualifiedNamedElement element:elements) {
                  // Each element serves as both lastParent and element. Processing stops at the
                  // first element that returns false.
                  if (!processNamespaceChildren(this, ResolveState.initial(), element,   place, element)) {
                    break;
                  }
                }
                // Resolved is set once the qualified name yields at least one declaration, even if
                // the loop above stopped early.
                resolved = TypeResolveState.Resolved;
             }
           }
        }
        // Base-class processing runs for every type, and the generic map is still set while it
        // runs.
        super.process(originalType, evaluateContext, source);
      // Cleared so later calls never see arguments from this type.
      myGenericArguments = null;
    }
}
