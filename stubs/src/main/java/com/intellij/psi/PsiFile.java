// Stand-in for the host platform's PsiFile: the tree of one file (a file of no registered language has no inner tree).
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiFile implements PsiElement {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  volatile boolean myValid = true;

  public PsiFile(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public String getName() {
    return myFile.getName();
  }

  public Project getProject() {
    return myManager.getProject();
  }

  public PsiFile getContainingFile() {
    return this;
  }

  /**
   * The innermost element at the offset; a file of no registered language has no inner tree.
   */
  public PsiElement findElementAt(int offset) {
    return null;
  }

  /**
   * False once the file has changed or gone: the PsiManager then hands out a new tree.
   */
  public boolean isValid() {
    return myValid && myFile.isValid();
  }
}
