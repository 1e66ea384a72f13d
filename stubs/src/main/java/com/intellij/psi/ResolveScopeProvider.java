// Stand-in for the host platform's ResolveScopeProvider (extension point "com.intellij.resolveScopeProvider").
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

public abstract class ResolveScopeProvider {
  public abstract GlobalSearchScope getResolveScope(VirtualFile file, Project project);
}
