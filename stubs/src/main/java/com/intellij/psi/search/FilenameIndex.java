// Stand-in for the host platform's FilenameIndex: with no index, it walks the project directory (not hidden ones).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.List;
import java.util.ArrayList;

public class FilenameIndex {
  /**
   * Unlike the platform, this stub never calls scope.contains, so files outside the scope are
   * returned too.
   */
  public static PsiFile[] getFilesByName(Project project, String name, GlobalSearchScope scope) {
    List<PsiFile> result = new ArrayList<PsiFile>();
    collect(PsiManager.getInstance(project), scope.getProject().getBaseDir(), name, result);
    return result.toArray(new PsiFile[0]);
  }

  private static void collect(PsiManager manager, VirtualFile dir, String name, List<PsiFile> result) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".")) collect(manager, child, name, result);
      }
      else if (child.getName().equals(name)) {
        result.add(manager.findFile(child));
      }
    }
  }
}
