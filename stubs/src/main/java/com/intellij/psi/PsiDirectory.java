// Stand-in for the host platform's PsiDirectory.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  PsiDirectory(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  public boolean isValid() {
    return myFile.isValid();
  }

  public PsiFile findFile(String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  public PsiDirectory findSubdirectory(String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || !child.isDirectory() ? null : myManager.findDirectory(child);
  }

  public PsiFile[] getFiles() {
    List<PsiFile> files = new ArrayList<PsiFile>();
    for (VirtualFile child : myFile.getChildren()) {
      if (!child.isDirectory()) files.add(myManager.findFile(child));
    }
    return files.toArray(new PsiFile[0]);
  }
}
