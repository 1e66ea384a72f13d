package com.intellij.lang.javascript.psi.resolve;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ResolveScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Set;

/** The files that a file of a dialect can see, or null to leave it to the default scope. */
public class JSElementResolveScopeProvider extends ResolveScopeProvider {
  public GlobalSearchScope getResolveScope(VirtualFile file, Project project) {
    return null;
  }

  protected static GlobalSearchScope getFilesAndDirectoriesScope(Project project, final Set<VirtualFile> filesAndDirectories) {
    return new GlobalSearchScope.FilesScope(project, filesAndDirectories) {
      @Override
      public boolean contains(VirtualFile file) {
        for (VirtualFile parent = file; parent != null; parent = parent.getParent()) {
          if (super.contains(parent)) return true;
        }
        return false;
      }
    };
  }
}
