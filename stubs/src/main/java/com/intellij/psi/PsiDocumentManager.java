// Stand-in for the host platform's PsiDocumentManager: the tree of a document's file.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
  private final Project myProject;

  private PsiDocumentManager(Project project) {
    myProject = project;
  }

  public static PsiDocumentManager getInstance(Project project) {
    // A new instance is made on each call rather than one per project.
    return new PsiDocumentManager(project);
  }

  public PsiFile getPsiFile(Document document) {
    return PsiManager.getInstance(myProject).findFile(FileDocumentManager.getInstance().getFile(document));
  }
}
