// Stand-in for the host platform's GlobalSearchScope: there is no index, so a scope is a test on files.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlobalSearchScope {
  private final Project myProject;

  protected GlobalSearchScope(Project project) {
    myProject = project;
  }

  public static GlobalSearchScope allScope(Project project) {
    return new GlobalSearchScope(project);
  }

  /**
   * Unlike the platform, whose project scope leaves out library files, this stub's project scope
   * contains every file, just as allScope does.
   */
  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project);
  }

  public static GlobalSearchScope moduleScope(final Module module) {
    return new GlobalSearchScope(module.getProject()) {
      @Override
      public boolean contains(VirtualFile file) {
        return ProjectRootManager.getInstance(module.getProject()).getFileIndex().getModuleForFile(file) == module;
      }
    };
  }

  public Project getProject() {
    return myProject;
  }

  public boolean contains(VirtualFile file) {
    return true;
  }

  public static GlobalSearchScope fileScope(Project project, VirtualFile file) {
    return new FilesScope(project, Collections.singleton(file));
  }

  public GlobalSearchScope uniteWith(final GlobalSearchScope scope) {
    return new GlobalSearchScope(myProject) {
      @Override
      public boolean contains(VirtualFile file) {
        return GlobalSearchScope.this.contains(file) || scope.contains(file);
      }
    };
  }

  public static GlobalSearchScope getScopeRestrictedByFileTypes(final GlobalSearchScope scope, final FileType... fileTypes) {
    return new GlobalSearchScope(scope.getProject()) {
      @Override
      public boolean contains(VirtualFile file) {
        return scope.contains(file) && Arrays.asList(fileTypes).contains(file.getFileType());
      }
    };
  }

  public static class FilesScope extends GlobalSearchScope {
    private final Set<VirtualFile> myFiles;

    public FilesScope(Project project, Collection<VirtualFile> files) {
      super(project);
      myFiles = new HashSet<VirtualFile>(files);
    }

    @Override
    public boolean contains(VirtualFile file) {
      return myFiles.contains(file);
    }
  }
}
