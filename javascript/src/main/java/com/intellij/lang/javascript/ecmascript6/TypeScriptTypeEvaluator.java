/*
 * Extends the JavaScript type evaluator with TypeScript cases: property signatures, modules,
 * import statements, call signatures, type assertions, require of declaration modules and generic
 * new expressions. myCallExpressionsToApply acts as a stack of pending calls. Its last entry
 * decides whether a resolved class or imported name counts as an instance (after new) or as
 * static, and several branches pop it when they consume the call. Types found are passed to
 * addType, and types of external modules are read from the JavaScript index entry of the target
 * file.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.index.JSIndexEntry;
import com.intellij.lang.javascript.index.JSNamedElementIndexItem;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.index.JSNamespace;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.index.JavaScriptSymbolProcessor;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNewExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAssertion;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeEvaluator extends JSTypeEvaluator {
  public TypeScriptTypeEvaluator(final BaseJSSymbolProcessor.EvaluateContext context, final BaseJSSymbolProcessor.TypeProcessor processor, boolean ecma) {
    super(context, processor, ecma);
  }

  /**
   * Returns true when the resolved element is one of the TypeScript kinds handled here, so the
   * base evaluator skips it. A property whose type is a function is evaluated as that function.
   * For any other typed property, the parsed type is used, but when a call is pending and a return
   * type can be derived for that call, the return type replaces it.
   */
  @Override
  protected boolean addTypeFromDialectSpecificElements(final JSReferenceExpression expression, final PsiElement resolveResult, boolean wasPrototype) {
    if (resolveResult instanceof TypeScriptPropertySignature) {
      final TypeScriptType propertyType = ((TypeScriptPropertySignature)resolveResult).getType();
      if (propertyType instanceof JSFunction) {
        processFunction(expression, wasPrototype, (JSFunction)propertyType);
      }
      else if (propertyType != null) {
        JSType propertyJsType = TypeScriptTypeParser.buildTypeFromTypeScript(propertyType);

        // The pending call is only inspected, not popped, in this branch.
        if (!myCallExpressionsToApply.isEmpty()) {
          JSCallExpression callExpression = myCallExpressionsToApply.getLast();
          JSType returnType = JSTypeUtils.tryGetReturnType(propertyJsType, callExpression);
          if (returnType != null) propertyJsType = returnType;
        }

        addType(propertyJsType, resolveResult);
      }

      return true;
    }
    // When the type processor is a scope processor, the module's declarations are fed to it, after
    // prefixResolved for a ResolveProcessor. Otherwise the module is added as a named type whose
    // static/instance kind is UNKNOWN.
    if (resolveResult instanceof TypeScriptModule) {
      if (myTypeProcessor instanceof PsiScopeProcessor) {
        if (myTypeProcessor instanceof ResolveProcessor) {
          ((ResolveProcessor)myTypeProcessor).prefixResolved();
        }
        boolean result = JSResolveUtil.processDeclarationsInScope((TypeScriptModule)resolveResult, (PsiScopeProcessor)myTypeProcessor,
                                                                  ResolveState.initial(), resolveResult, expression);

        // When processing did not stop and the module is in the qualifier's file, other
        // declarations with the same qualified name in the resolve scope are processed too. The
        // module itself is skipped, and the loop stops as soon as the processor returns false.
        if (result && resolveResult.getContainingFile() == myContext.getQualifier().getContainingFile()) {
          final List<JSQualifiedNamedElement> elements = TypeScriptClassResolver.getInstance()
            .findElementsByQName(((TypeScriptModule)resolveResult).getQualifiedName(), JSResolveUtil.getResolveScope(resolveResult));
          for (JSQualifiedNamedElement element : elements) {
            if (element.equals(resolveResult)) {
              continue;
            }

            if (!element.processDeclarations((PsiScopeProcessor)myTypeProcessor, ResolveState.initial(), element, expression)) {
              break;
            }
          }
        }
      }
      else {
        final String name = ((JSQualifiedNamedElement)resolveResult).getQualifiedName();
        JSType moduleType = JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(expression, true),
                                                   JSNamedType.StaticOrInstance.UNKNOWN);
        addType(moduleType, expression);
      }
      return true;
    } else if (resolveResult instanceof TypeScriptImportStatement) {
      addTypeFromImportStatement(expression, (TypeScriptImportStatement)resolveResult);

      return true;
    } else if (resolveResult instanceof TypeScriptCallSignature) {
      // A call signature consumes the pending call, and its declared return type becomes the
      // result.
      myCallExpressionsToApply.pollLast();
      addType(((TypeScriptCallSignature) resolveResult).getReturnType(), resolveResult);

      return true;
    }
    return false;
  }

  /**
   * An import that names another entity yields a named type built from that entity's text:
   * INSTANCE when the pending call is a new expression, STATIC otherwise. An import of a string
   * literal is handled as an external module through the literal's last reference.
   */
  private void addTypeFromImportStatement(final JSReferenceExpression expression, final TypeScriptImportStatement resolveResult) {
    final JSExpression refExpr = resolveResult.findReferenceExpression();
    if (refExpr instanceof JSReferenceExpression) {
      final JSNamedType.StaticOrInstance staticOrInstance = myCallExpressionsToApply.peekLast() instanceof JSNewExpression ?
                                                            JSNamedType.StaticOrInstance.INSTANCE : JSNamedType.StaticOrInstance.STATIC;
      JSType type = JSNamedType.createType(refExpr.getText(), JSTypeSourceFactory.createTypeSource(expression, true), staticOrInstance);
      addType(type, expression);
    } else if (refExpr instanceof JSLiteralExpression) {
      final PsiReference[] references = refExpr.getReferences();

      if (references.length > 0) {
        // Only the last reference is resolved; earlier references on the literal are not used.
        PsiElement resolve = references[references.length - 1].resolve();
        addTypeFromExternalModuleReferenceResolveResult(resolve);
      }
    }
  }

  /**
   * For an unqualified require call whose first argument is a literal, the first
   * declaration-module reference that resolves supplies the type. The call expression itself is
   * then returned. In every other case, including no resolving reference, evaluation falls to the
   * base class.
   */
  @Override
  protected JSExpression evaluateCallExpressionTypes(final JSCallExpression callExpression) {
    final JSExpression methodExpression = callExpression.getMethodExpression();
    if (methodExpression instanceof JSReferenceExpression) {
      final JSReferenceExpression invoked = (JSReferenceExpression)methodExpression;

      String referencedName = invoked.getReferencedName();

      if ("require".equals(referencedName) && invoked.getQualifier() == null) {
        final JSExpression[] arguments = callExpression.getArguments();
        if (arguments.length > 0 && arguments[0] instanceof JSLiteralExpression) {
          final PsiReference[] references = arguments[0].getReferences();

          for (PsiReference reference : references) {
            if (reference instanceof JSTextReference.JSDeclarationModuleReference) {
              PsiElement resolve = reference.resolve();
              if (resolve != null) {
                addTypeFromExternalModuleReferenceResolveResult(resolve);
                return callExpression;
              }
            }
          }
        }
      }
    }
    return super.evaluateCallExpressionTypes(callExpression);
  }

  /**
   * Null and non-TypeScript qualifiers count as explicitly declared. For TypeScript, a qualifier
   * whose type is missing or any does not count; otherwise the answer comes from the type's
   * source.
   */
  @Override
  protected boolean qualifierTypeIsExplicitlyDeclared(@Nullable JSExpression qualifier) {
    if (qualifier != null && DialectDetector.isTypeScript(qualifier)) {
      JSType qualifierType = evalExprType(qualifier);
      if (qualifierType != null && !(qualifierType instanceof JSAnyType)) {
        return qualifierType.getSource().isExplicitlyDeclared();
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Adds the type of an external module target and does nothing when the target, its file or the
   * file's index entry is missing. A file target produces the file's exported type, and an indexed
   * element produces either the return type of its function (when a call is pending) or its
   * namespace type.
   */
  private void addTypeFromExternalModuleReferenceResolveResult(@Nullable PsiElement resolve) {
    if (resolve == null) return;

    PsiFile file = resolve.getContainingFile();
    if (file == null) return;

    JSIndexEntry indexEntry = JavaScriptIndex.getInstance(resolve.getProject()).getEntryForFile(file);
    if (indexEntry == null) return;

    if (resolve instanceof JSFile) {
      // file reference, like require("./file");
      // in this case it can export something non-global
      myTypeProcessor.setLimitedTo((PsiFile)resolve, true);
      JSType innerType = indexEntry.getExportedNamespaceInnerAlias(indexEntry.getTopLevelNs());

      // INSTANCE is chosen when the pending call is a new expression or the exported alias is
      // itself an instance named type; for example, a plain require of a file exporting a class
      // gives STATIC.
      boolean hasNew = myCallExpressionsToApply.peekLast() instanceof JSNewExpression;
      JSNamedType.StaticOrInstance staticOrInstance = hasNew ||
                                                      (innerType instanceof JSNamedType &&
                                                       ((JSNamedType)innerType).isStaticOrInstance() ==
                                                       JSNamedType.StaticOrInstance.INSTANCE)
                                                      ? JSNamedType.StaticOrInstance.INSTANCE : JSNamedType.StaticOrInstance.STATIC;

      JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(resolve, true);
      // A named alias is recreated with the file as its source, any other alias is copied with
      // that source, and a file with no exported alias gives the global type.
      JSType type = innerType instanceof JSNamedType ?
                    JSNamedType
                      .createType(innerType.getTypeText(JSType.TypeTextFormat.SIMPLE), typeSource, staticOrInstance) :
                    (innerType != null ? JSTypeUtils.copyWithNewSource(innerType, typeSource) :
                     new JSGlobalTypeImpl(typeSource));

      addType(type, EXPLICIT_TYPE_MARKER_ELEMENT);
    }
    else if (resolve instanceof JSNamedElementProxy) {
      // non-class export, like export function ctor() {}
      JSNamedElementProxy elementProxy = (JSNamedElementProxy)resolve;

      // A pending call is consumed, and the child namespace of the element's namespace named after
      // the element is searched. The first function symbol found supplies the type, and process
      // returns false to stop at it.
      if (!myCallExpressionsToApply.isEmpty()) {
        myCallExpressionsToApply.pollLast();
        JSNamedElementIndexItem indexItem = elementProxy.getIndexItem();
        JSNamespace moduleNamespace = indexItem.getNamespace().findChildNamespace(elementProxy.getName());
        final Ref<JSType> typeRef = new Ref<JSType>(null);

        indexEntry.processSymbolsInNs(new JavaScriptSymbolProcessor.DefaultSymbolProcessor() {
          @Override
          protected boolean process(PsiElement namedElement, JSNamespace namespace) {
            if (namedElement instanceof JSNamedElementProxy &&
                BaseJSSymbolProcessor.isFunctionSymbol(((JSNamedElementProxy)namedElement).getType())) {
              JSNamedElementIndexItem item = ((JSNamedElementProxy)namedElement).getIndexItem();
              typeRef.set(JSTypeUtils.createType(item.getTypeString(), JSTypeSourceFactory.createTypeSource(namedElement, item.isTypeExplicitlyDeclared())));
              return false;
            }

            return true;
          }

          // Ties the symbol search to the resolved module's file.
          @Override
          public PsiFile getBaseFile() {
            return file;
          }

          // Returning null imposes no name filter, so each symbol of the namespace reaches process
          // until a function is found.
          @Override
          public String getRequiredName() {
            return null;
          }
        }, moduleNamespace);

        JSType jsType = typeRef.get();
        if (jsType != null) {
          addType(jsType, EXPLICIT_TYPE_MARKER_ELEMENT);
        }
      } else {
        // Without a pending call, the element is typed by its namespace: the exported inner alias
        // when present, else the namespace's qualified name. Nothing is added when both are
        // missing.
        JSNamespace moduleNs = elementProxy.getIndexItem().getNamespace().findChildNamespace(elementProxy.getName());
        JSType innerType = indexEntry.getExportedNamespaceInnerAlias(moduleNs);
        String ns = innerType != null ? innerType.getTypeText(JSType.TypeTextFormat.SIMPLE):
                    (moduleNs != null ? moduleNs.getQualifiedName() : null);

        if (ns != null) {
          JSType type = JSNamedType.createType(ns, JSTypeSourceFactory.createTypeSource(resolve, true), JSNamedType.StaticOrInstance.UNKNOWN);
          addType(type, EXPLICIT_TYPE_MARKER_ELEMENT);
        }
      }
    }
  }

  /**
   * A type assertion contributes its asserted type, parsed from the TypeScript type. An assertion
   * without a type element returns false so the base evaluation runs.
   */
  @Override
  protected boolean evaluateDialectSpecificTypes(final JSExpression rawqualifier) {
    if (rawqualifier instanceof TypeScriptTypeAssertion) {
      final TypeScriptType typeScriptType = ((TypeScriptTypeAssertion)rawqualifier).getType();
      if (typeScriptType != null) {

        final JSType type = TypeScriptTypeParser.buildTypeFromTypeScript(typeScriptType);
        addType(type, rawqualifier);

        return true;
      }
    }
    return false;
  }

  /**
   * A TypeScript new expression is pushed as the pending call before its callee is evaluated. This
   * lets addTypeFromClass pick INSTANCE and read the type arguments.
   */
  @Override
  protected void evaluateNewExpressionTypes(final JSNewExpression newExpression) {
    JSExpression methodExpr = newExpression.getMethodExpression();

    if (newExpression instanceof TypeScriptNewExpression) {
      myCallExpressionsToApply.add(newExpression);
      evaluateTypes(methodExpr);
    } else {
      super.evaluateNewExpressionTypes(newExpression);
    }
  }

  /**
   * A class becomes a named type: STATIC when it is referenced directly, INSTANCE after prototype
   * or under a pending new. For example, new Map<string, number>() gives an instance Map with two
   * generic arguments when the last pending call carries type arguments.
   */
  @Override
  protected void addTypeFromClass(final JSReferenceExpression expression, final PsiElement parent, final boolean wasPrototype, final PsiElement resolveResult) {
    if (resolveResult instanceof JSClass) {
      final String qName = ((JSClass)resolveResult).getQualifiedName();
      final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(resolveResult, true);
      final JSNamedType.StaticOrInstance staticOrInstance = !wasPrototype && !(myCallExpressionsToApply.peekLast() instanceof JSNewExpression) ?
              JSNamedType.StaticOrInstance.STATIC : JSNamedType.StaticOrInstance.INSTANCE;
      JSType type = JSNamedType.createType(qName, typeSource, staticOrInstance);

      if (!myCallExpressionsToApply.isEmpty()) {
        JSCallExpression callExpression = myCallExpressionsToApply.getLast();
        if (callExpression instanceof TypeScriptNewExpression) {
          final TypeScriptTypeArgumentList typeArgumentsList = ((TypeScriptNewExpression)callExpression).getTypeArguments();

          if (typeArgumentsList != null) {
            final TypeScriptType[] typeArguments = typeArgumentsList.getTypeArguments();

            JSGenericTypeImpl genericType = new JSGenericTypeImpl(typeSource, type);
            for (TypeScriptType typeArgument : typeArguments) {
              genericType.addGenericArgument(TypeScriptTypeParser.buildTypeFromTypeScript(typeArgument));
            }
            type = genericType;
          }
        }
      }
      addType(type, resolveResult);
    } else if (resolveResult instanceof JSFunction) {
      // A function declared directly inside an interface contributes its declared return type when
      // it has one.
      if (resolveResult.getParent() instanceof TypeScriptInterface) {
        JSType returnType = ((JSFunction)resolveResult).getReturnType();

        if (returnType != null) {
          addType(returnType, resolveResult);
          return;
        }
      }

      // Otherwise the lookup is repeated with the function's parent, so a function whose parent is
      // a class yields that class's type; any other parent adds nothing.
      addTypeFromClass(expression, parent, wasPrototype, resolveResult.getParent());
    }
  }
}
