/*
 * Computes the resolve scope for a TypeScript file and returns null for files of any other type.
 * Predefined TypeScript library files resolve only among themselves. Files outside any module use
 * the general JavaScript symbols scope. Module files use the module's cached scope widened by
 * their mapped library files, then limited to TypeScript files.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.psi.resolve.JSElementResolveScopeProvider;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptResolveScopeProvider extends JSElementResolveScopeProvider {
  @Nullable
  public GlobalSearchScope getResolveScope(@NotNull VirtualFile file, Project project) {
    if (file.getFileType() != TypeScriptFileType.INSTANCE) {
      return null;
    }

    if (JSCorePredefinedLibrariesProvider.getTypeScriptPredefinedLibraryFiles().contains(file)) {
      return new GlobalSearchScope.FilesScope(project, JSCorePredefinedLibrariesProvider.getTypeScriptPredefinedLibraryFiles());
    }
    final Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);

    if (module == null) {
      return JSResolveUtil.getJavaScriptSymbolsResolveScope(project);
    }

    // The per-module cached scope is used without a null check, so the cache must supply a value
    // for every module.
    CachedValue<GlobalSearchScope> value = JSResolveUtil.ourScopeCache.get(module, null);
    GlobalSearchScope scopeExcludingJsLibs = value.getValue();

    ScriptingLibraryMappings mappings = ServiceManager.getService(project, JSLibraryMappings.class);
    if (mappings != null) {
      // The set from getLibraryFilesFor is modified in place: predefined TypeScript libraries are
      // added and predefined JavaScript libraries removed before it is united with the module
      // scope.
      Set<VirtualFile> files = mappings.getLibraryFilesFor(file);
      files.addAll(JSCorePredefinedLibrariesProvider.getTypeScriptPredefinedLibraryFiles());
      files.removeAll(JSCorePredefinedLibrariesProvider.getJavaScriptPredefinedLibraryFiles());

      scopeExcludingJsLibs = scopeExcludingJsLibs.uniteWith(getFilesAndDirectoriesScope(project, files));
    }
    // Restricting by file type drops any non-TypeScript files that the module scope or the library
    // union brought in.
    return GlobalSearchScope.getScopeRestrictedByFileTypes(scopeExcludingJsLibs, TypeScriptFileType.INSTANCE);
  }
}
