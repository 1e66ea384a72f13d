// Stand-in for the host platform's PSI file of a file on disk (a file of no registered language has no inner tree).
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

public class PsiFileImpl extends PsiElementBase implements PsiFile {
  private static final IElementType FILE = new IElementType("FILE", null);
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private volatile boolean myValid = true;

  public PsiFileImpl(PsiManager manager, VirtualFile file) {
    super(FILE);
    myManager = manager;
    myFile = file;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public String getName() {
    return myFile.getName();
  }

  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public Language getLanguage() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  public PsiFile getOriginalFile() {
    return this;
  }

  /** False once the file has changed or gone: the PsiManager then hands out a new tree. */
  @Override
  public boolean isValid() {
    return myValid && myFile.isValid();
  }

  public void invalidate() {
    myValid = false;
  }
}
