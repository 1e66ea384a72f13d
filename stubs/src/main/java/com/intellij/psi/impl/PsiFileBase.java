// Stand-in for the host platform's PSI file: the root of a hand-built tree; an injected fragment has its host as context.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

public class PsiFileBase extends PsiElementBase implements PsiFile {
  private final Project myProject;
  private final Language myLanguage;
  private final String myName;
  private PsiElement myContext;

  public PsiFileBase(Project project, Language language, String name, PsiElement... children) {
    super(new IElementType("FILE", language), children);
    myProject = project;
    myLanguage = language;
    myName = name;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  public String getName() {
    return myName;
  }

  public PsiFile getOriginalFile() {
    return this;
  }

  public VirtualFile getVirtualFile() {
    // This stub looks the file up by name directly under the project's base path, unlike the
    // platform, which gives the file the tree was built from.
    return myProject == null ? null : LocalFileSystem.getInstance().findFileByPath(myProject.getBasePath() + "/" + myName);
  }

  @Override
  public PsiElement getContext() {
    return myContext;
  }

  public void setContext(PsiElement injectionHost) {
    myContext = injectionHost;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }
}
