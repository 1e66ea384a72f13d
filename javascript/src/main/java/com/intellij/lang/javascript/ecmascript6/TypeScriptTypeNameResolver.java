/*
 * Turns a TypeScript type name written in source into a qualified name plus the search scope to
 * look it up in. It does this by walking enclosing modules and files, following import statements
 * to the modules they name, and falling back to class lookups in parent modules. resolveTypeName
 * hands index proxies to resolveTypeNameWithProxyContext, which works from the file's
 * import-reference map and namespace tree and recurses across files with a visited-file set.
 * resolveClassNameInParentModules and resolveExportedInnerType search PSI scopes outward; the
 * latter follows variable types recursively, guarded by a set of visited names.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.index.JSIndexEntry;
import com.intellij.lang.javascript.index.JSNamedElementIndexItemBase;
import com.intellij.lang.javascript.index.JSNamedElementProxy;
import com.intellij.lang.javascript.index.JSNamespace;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.index.JavaScriptSymbolProcessor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeNameResolver {
  /**
   * Returns null only for a null type; every other path, including the proxy branch, builds a
   * JSTypeResolveResult, falling back to the unchanged name with the source's resolve scope.
   */
  @Nullable
  public static JSTypeResolveResult resolveTypeName(String type, @NotNull PsiElement source) {

    if (type == null) return null;

    if (source instanceof JSNamedElementProxy) {
      return resolveTypeNameWithProxyContext(type, (JSNamedElementProxy)source, new THashSet<VirtualFile>());
    }

    QualifiedName qualifiedName = QualifiedName.fromDottedString(type);
    // Only the first component is looked up; the rest is kept as a suffix to re-append, e.g.
    // "A.B.C" gives ".B.C" and "A" gives "".
    final String resolvedTypeNameSuffix = qualifiedName.getComponentCount() > 1 ? "." + qualifiedName.removeHead(1).join(".") : "";

    String firstNamePart = qualifiedName.getFirstComponent();
    assert firstNamePart != null;

    // The search starts at the nearest enclosing module or file and climbs one level per loop
    // iteration.
    PsiElement context = PsiTreeUtil.getParentOfType(source, TypeScriptModule.class, PsiFile.class);

    final Project project = source.getProject();
    // The processor looks for the first name component only, as a type, locally, without walking
    // class hierarchies.
    SinkResolveProcessor<?> processor =
      new SinkResolveProcessor<>(firstNamePart, new ResolveResultSink(null, firstNamePart));
    processor.setLocalResolve(true);
    processor.setTypeContext(true);
    processor.setToProcessHierarchy(false);

    // Each level returns as soon as its declarations yield a type name; when nothing matches, the
    // search moves to the next enclosing module or file.
    while (context != null) {
      context.processDeclarations(processor, ResolveState.initial(), context, source);
      PsiElement result = processor.getResult();
      String typeName = null;
      GlobalSearchScope scope = null;
      // An import either names a module by string literal or aliases a reference expression; each
      // case computes typeName and may narrow the scope to the target's file.
      if (result instanceof TypeScriptImportStatement) {
        JSExpression referenceExpression = ((TypeScriptImportStatement)result).findReferenceExpression();
        if (referenceExpression instanceof JSLiteralExpression) {
          PsiReference[] references = referenceExpression.getReferences();
          if (references.length > 0) {
            // The last reference of the literal is taken as the one resolving to the imported
            // module's target.
            PsiElement resolve = references[references.length - 1].resolve();
            if (resolve != null) {
              PsiFile psiFile = resolve.getContainingFile();
              JSIndexEntry entry = JavaScriptIndex.getInstance(resolve.getProject()).getEntryForFile(psiFile);

              if (entry != null) {
                // A proxy target uses its own child namespace, otherwise the file's top-level
                // namespace; an exported inner alias, when present, replaces the namespace's
                // qualified name.
                JSNamespace namespace = resolve instanceof JSNamedElementProxy ? ((JSNamedElementProxy)resolve).getIndexItem().getNamespace()
                  .getChildNamespace(((JSNamedElementProxy)resolve).getName())
                  : entry.getTopLevelNs();
                JSType innerType = entry.getExportedNamespaceInnerAlias(namespace);
                typeName = TypeScriptUtil.unifyModuleName(innerType != null ?innerType.getTypeText(JSType.TypeTextFormat.SIMPLE):namespace.getQualifiedName());
              }

              // When the target is an index proxy, resolution restarts in that proxy's context
              // with a fresh visited-file set, so the suffix is resolved against the imported
              // module's imports.
              if (typeName != null && resolve instanceof JSNamedElementProxy) {
                return resolveTypeNameWithProxyContext(typeName + resolvedTypeNameSuffix, (JSNamedElementProxy)resolve, new THashSet<VirtualFile>());
              }
              VirtualFile file = psiFile.getVirtualFile();
              if (file != null) {
                scope = GlobalSearchScope.fileScope(project, file);
              }
            }
          }
          // If the module could not be resolved to an index entry, the literal's own text,
          // unified, is used as the name.
          if (typeName == null) {
            typeName = TypeScriptUtil.unifyModuleName(referenceExpression.getText());
          }
        } else if (referenceExpression instanceof JSReferenceExpression) {
          PsiElement resolve = ((JSReferenceExpression)referenceExpression).resolve();
          if (resolve instanceof JSQualifiedNamedElement) {
            typeName = ((JSQualifiedNamedElement)resolve).getQualifiedName();
            VirtualFile file = resolve.getContainingFile().getVirtualFile();
            if (file != null) {
              scope = GlobalSearchScope.fileScope(project, file);
            }
          } else {
            typeName = referenceExpression.getText();
          }
        }
      }
      else if (result instanceof JSQualifiedNamedElement){
        typeName = ((JSQualifiedNamedElement) result).getQualifiedName();
      }

      if (typeName != null) {
        // An empty resolved name must not produce a leading dot: "" with suffix ".B.C" gives
        // "B.C", while "M" with the same suffix gives "M.B.C".
        if (typeName.isEmpty() && !resolvedTypeNameSuffix.isEmpty()) {
          typeName = resolvedTypeNameSuffix.substring(1);
        } else {
          typeName += resolvedTypeNameSuffix;
        }
        // Without a file-specific scope, the resolve scope of the found declaration is used.
        if (scope == null) {
          scope = JSResolveUtil.getResolveScope(result);
        }
        return new JSTypeResolveResult(typeName, scope);
      }

      context = PsiTreeUtil.getParentOfType(context, TypeScriptModule.class, PsiFile.class);
    }

    // Fallback: tries the module's qualified name plus "." plus type, then drops the module's last
    // component. For module "a.b" and type "T" it tries "a.b.T", then "a.T", and stops; a bare "T"
    // is left to the final return.
    TypeScriptModule module = PsiTreeUtil.getParentOfType(source, TypeScriptModule.class);
    if (module != null) {
      String moduleName = module.getQualifiedName();
      while (moduleName != null) {
        PsiElement clazz = TypeScriptClassResolver.getInstance().findAnyClassByQName(moduleName + "." + type,
                                                                                     JSResolveUtil.getResolveScope(source));
        if (clazz != null) {
          final VirtualFile file = clazz.getContainingFile().getVirtualFile();
          final GlobalSearchScope scope = file != null ? GlobalSearchScope.fileScope(project, file) : JSResolveUtil.getResolveScope(clazz);
          return new JSTypeResolveResult(((JSQualifiedNamedElement)clazz).getQualifiedName(), scope);
        }
        int lastIndexOfDot = moduleName.lastIndexOf('.');
        moduleName = lastIndexOfDot >= 0 ? moduleName.substring(0, lastIndexOfDot) : null;
      }
    }

    // Nothing matched: the name is returned unchanged with the source's resolve scope.
    return new JSTypeResolveResult(type, JSResolveUtil.getResolveScope(source));
  }

  /**
   * Resolves against index data rather than PSI: the containing file's import references map
   * qualified import names to either a quoted module string or another name. For a Namespace-kind
   * proxy the search starts inside its child namespace.
   */
  private static JSTypeResolveResult resolveTypeNameWithProxyContext(@NotNull String type, JSNamedElementProxy proxy,
                                                             @NotNull Set<VirtualFile> visitedFiles) {
    QualifiedName typeWithImports = QualifiedName.fromDottedString(type);
    String nameFirstComponent = typeWithImports.getFirstComponent();
    QualifiedName typeTail = typeWithImports.removeHead(1);
    final boolean canBeTypeName = typeWithImports.getComponentCount() == 1;
    final Map<String, String> importReferences = proxy.getIndexItem().getEntry().getImportReferences();
    JSNamespace proxyNs = proxy.getIndexItem().getNamespace();
    if (proxy.getType() == JSNamedElementIndexItemBase.NamedItemType.Namespace) {
      proxyNs = proxyNs.findChildNamespace(proxy.getName());
    }
    final PsiFile file = proxy.getContainingFile();
    final Project project = proxy.getProject();
    final VirtualFile virtualFile = file.getVirtualFile();
    // A file already visited in this chain returns the name unchanged, which ends cycles of
    // imports between files.
    if (!visitedFiles.add(virtualFile)) {
      return new JSTypeResolveResult(type, JSResolveUtil.getResolveScope(proxy));
    }

    // Walks from the innermost namespace out to the root, checking imports and then declarations
    // at each level.
    while (proxyNs != null) {
      String proxyNsQualifiedName = proxyNs.getQualifiedName();
      // The first key assumes an unqualified use: at the root it is just the first component; in
      // namespace "a.b" with type "X.Y" it is "a.b.X".
      String importQNameAssumingImportWasWithoutQualifier = proxyNs.getParent() == null ? nameFirstComponent : proxyNsQualifiedName + "." + nameFirstComponent;

      String importValue = importReferences.get(importQNameAssumingImportWasWithoutQualifier);
      // The second key handles a use already qualified with the namespace. For namespace "a.b"
      // (one dot) the count is 3, so type "a.b.X.Y" looks up "a.b.X" and leaves tail "Y".
      if (importValue == null && type.startsWith(proxyNsQualifiedName + ".")) {
        final int importComponentsCount = StringUtil.countChars(proxyNsQualifiedName, '.') + 2;
        String importQNameAssumingImportWasWithQualifier = typeWithImports.subQualifiedName(0, importComponentsCount).join(".");
        importValue = importReferences.get(importQNameAssumingImportWasWithQualifier);
        if (importValue != null) {
          typeTail = typeWithImports.removeHead(importComponentsCount);
        }
      }


      if (importValue != null) {

        String typeName = importValue;
        GlobalSearchScope scope = null;

        // A quoted value names an external module, which is located relative to this file.
        if (StringUtil.isQuotedString(importValue)) {
          PsiElement element = TypeScriptUtil.findExternalModule(
            file.getVirtualFile(),
            importValue,
            project
          );

          // A whole-file module contributes a name only through an exported inner alias; otherwise
          // typeName stays null and the result is just the tail.
          if (element instanceof PsiFile) {
            typeName = null;
            final JavaScriptIndex index = JavaScriptIndex.getInstance(project);
            final JSIndexEntry entry = index.getEntryForFile((PsiFile)element);
            if (entry != null) {
              final JSType innerType = entry.getExportedNamespaceInnerAlias(entry.getTopLevelNs());
              if (innerType != null) {
                typeName = TypeScriptUtil.unifyModuleName(innerType.getTypeText(JSType.TypeTextFormat.SIMPLE));
              }
            }
          } else if (element instanceof JSNamedElementProxy) {
            JSNamespace namespace = ((JSNamedElementProxy)element).getIndexItem().getNamespace()
              .getChildNamespace(((JSNamedElementProxy)element).getName());
            final JavaScriptIndex index = JavaScriptIndex.getInstance(project);
            final JSIndexEntry entry = index.getEntryForFile(element.getContainingFile());
            if (entry != null) {
              final JSType innerType = entry.getExportedNamespaceInnerAlias(namespace);
              if (innerType != null) {
                typeName = TypeScriptUtil.unifyModuleName(innerType.getTypeText(JSType.TypeTextFormat.SIMPLE));
                // The aliased name is resolved again in the target proxy's context, sharing
                // visitedFiles so the chain cannot loop.
                return resolveTypeNameWithProxyContext(typeName, (JSNamedElementProxy)element,
                                                       visitedFiles);
              }
            }
          }

          // When the module was found, lookups are confined to its file; otherwise the proxy's
          // resolve scope is used below.
          final VirtualFile referencedFile = element != null ? element.getContainingFile().getVirtualFile() : null;
          if (referencedFile != null) {
            scope = GlobalSearchScope.fileScope(project, referencedFile);
          }
        }

        if (scope == null) {
          scope = JSResolveUtil.getResolveScope(proxy);
        }
        // A non-quoted import value is used as the name prefix, e.g. value "lib.core" with tail
        // "Y" gives "lib.core.Y".
        QualifiedName internalName = typeName == null ? typeTail : QualifiedName.fromDottedString(typeName).append(typeTail);
        String resolvedTypeName = internalName.join(".");
        return new JSTypeResolveResult(resolvedTypeName, scope);
      }

      // Scans declarations matching the first name component in the current namespace; a false
      // return from process signals a match.
      JavaScriptSymbolProcessor processor = new JavaScriptSymbolProcessor.DefaultSymbolProcessor() {
        @Override
        protected boolean process(PsiElement namedElement, JSNamespace namespace) {
          final JSNamedElementIndexItemBase.NamedItemType type = ((JSNamedElementProxy)namedElement).getType();
          // A module item, and a class when the name is a single component, is found: false stops
          // the search.
          return type != TypeScriptSymbolVisitor.MODULE_ITEM_TYPE &&
                 !(canBeTypeName && type == JSNamedElementIndexItemBase.NamedItemType.Clazz);
        }

        @Override
        public PsiFile getBaseFile() {
          return file;
        }

        @Override
        public String getRequiredName() {
          return nameFirstComponent;
        }
      };
      boolean result = proxyNs.processDeclarations(processor);
      if (!result) {
        // A match is qualified with the namespace unless at the root: namespace "a.b" with type
        // "T" gives "a.b.T".
        return new JSTypeResolveResult(proxyNs.getParent() == null ? type : proxyNsQualifiedName + "." + type, JSResolveUtil.getResolveScope(proxy));
      }

      // For single-component names, namespaces with the same qualified name declared in other
      // files are scanned too, skipping the current file, since it was just processed.
      if (canBeTypeName) { // check namespace in other files
          List<JSNamespace> otherFilesNamespaces = JSTypeEvaluateManager.findNsesByText(proxyNsQualifiedName, file);
          for (JSNamespace namespace : otherFilesNamespaces) {
            if (namespace.getVirtualFile(project) == virtualFile) continue;
            final boolean processResult = namespace.processDeclarations(processor);
            if (!processResult) {
              return new JSTypeResolveResult(proxyNs.getParent() == null ? type : proxyNsQualifiedName + "." + type,
                                             JSResolveUtil.getResolveScope(proxy));
            }
          }
      }

      // After the root namespace, whose parent is null, the loop ends and the name comes back
      // unchanged.
      proxyNs = proxyNs.getParent();
    }
    return new JSTypeResolveResult(type, JSResolveUtil.getResolveScope(proxy));
  }

  @NotNull
  public static String resolveClassNameInParentModules(@NotNull String type, @NotNull PsiElement source) {
    QualifiedName qualifiedName = QualifiedName.fromDottedString(type);
    String name = qualifiedName.getFirstComponent();
    if (name == null) return type;

    JSElement scope = PsiTreeUtil.getParentOfType(source, TypeScriptModule.class, JSFile.class);
    while (scope != null) {
      Collection<JSElement> results = JSResolveUtil.findNamedElementsInScope(name, scope);
      for (JSElement result : results) {
        if (result instanceof JSClass) {
          String resultQName = ((JSClass)result).getQualifiedName();
          if (resultQName != null) {
            return resultQName + (qualifiedName.getComponentCount() > 1 ? "." + qualifiedName.removeHead(1).join(".") : "");
          }
        }
      }

      scope = PsiTreeUtil.getParentOfType(scope, TypeScriptModule.class, JSFile.class);
    }
    return type;
  }

  @Nullable
  public static JSNamedType resolveExportedInnerType(TypeScriptExportAssignment exportAssignment) {
    JSReferenceExpression referenceExpression = exportAssignment.getReferenceExpression();
    if (referenceExpression == null) return null;
    return resolveExportedInnerType(referenceExpression.getText(), exportAssignment, null, false);
  }

  @Nullable
  private static JSNamedType resolveExportedInnerType(String typeName, PsiElement context, @Nullable Set<String> visitedNames, boolean instanceType) {
    QualifiedName qualifiedName = QualifiedName.fromDottedString(typeName);
    String name = qualifiedName.getFirstComponent();
    if (name == null || (visitedNames != null && visitedNames.contains(name))) return null;

    JSElement scope = PsiTreeUtil.getParentOfType(context, TypeScriptModule.class, JSFile.class);
    while (scope != null) {
      Collection<JSElement> results = JSResolveUtil.findNamedElementsInScope(name, scope);
      for (JSElement result : results) {
        // A variable with a named type is followed by resolving that type's text from the
        // variable's own position; the set is created lazily on the first hop.
        if (result instanceof JSVariable) {
          JSType type = ((JSVariable)result).getType();
          if (type instanceof JSNamedType) {
            if (visitedNames == null) {
              visitedNames = new THashSet<String>();
            }
            visitedNames.add(name);
            return resolveExportedInnerType(type.getTypeText(JSType.TypeTextFormat.SIMPLE), result, visitedNames, true);
          }
        }
        else if (result instanceof TypeScriptModule) {
          // A module replaces the first component with its qualified name: "M.X" with M resolving
          // to module "a.M" gives static type "a.M.X".
          String resultQName = ((TypeScriptModule)result).getQualifiedName();
          if (resultQName != null) {
            List<String> components = new ArrayList<String>(qualifiedName.getComponents());
            components.remove(0);
            components.add(0, resultQName);
            JSType type = JSNamedType.createType(String.join(".", components), JSTypeSource.EMPTY, JSNamedType.StaticOrInstance.STATIC);
            assert type instanceof JSNamedType: type.getTypeText(JSType.TypeTextFormat.SERIALIZED);
            return (JSNamedType)type;
          }
        }

        if (result instanceof JSQualifiedNamedElement) {
          // Any other qualified element gives a static type named by that element's qualified
          // name.
          JSType type = JSNamedType.createType(((JSQualifiedNamedElement)result).getQualifiedName(),
                                               JSTypeSource.EMPTY, JSNamedType.StaticOrInstance.STATIC);
          assert type instanceof JSNamedType: type.getTypeText(JSType.TypeTextFormat.SERIALIZED);
          return (JSNamedType)type;
        }
      }
      scope = PsiTreeUtil.getParentOfType(scope, TypeScriptModule.class, JSFile.class);
    }

    // No declaration found in any enclosing scope: the full dotted name is used as the type, as an
    // instance type when reached through a variable.
    JSType type = JSNamedType.createType(qualifiedName.join("."), JSTypeSource.EMPTY,
                                         instanceType ? JSNamedType.StaticOrInstance.INSTANCE : JSNamedType.StaticOrInstance.STATIC);
    assert type instanceof JSNamedType : type.getTypeText(JSType.TypeTextFormat.SERIALIZED);
    return (JSNamedType)type;
  }
}
