// Stand-in for the host platform's PsiManager: a file's tree, dropped and counted as a change when the file changes.
package com.intellij.psi;

import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.impl.PsiFileImpl;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiManager {
  private static final ExtensionPointName<LanguageExtensionPoint> PARSER_DEFINITION = ExtensionPointName.create("com.intellij.lang.parserDefinition");
  private final Project myProject;
  private final Map<VirtualFile, PsiFile> myFiles = new ConcurrentHashMap<VirtualFile, PsiFile>();
  private final PsiModificationTracker myModificationTracker = new PsiModificationTracker();

  public PsiManager(Project project) {
    myProject = project;
    VirtualFileManager.getInstance().addVirtualFileListener(new VirtualFileAdapter() {
      public void contentsChanged(VirtualFileEvent event) {
        changed(event.getFile());
      }

      public void fileCreated(VirtualFileEvent event) {
        changed(event.getFile());
      }

      public void fileDeleted(VirtualFileEvent event) {
        changed(event.getFile());
      }
    }, project);
  }

  public static PsiManager getInstance(Project project) {
    return ServiceManager.getService(project, PsiManager.class);
  }

  private void changed(VirtualFile file) {
    PsiFile psiFile = myFiles.remove(file);
    if (psiFile instanceof PsiFileImpl) ((PsiFileImpl)psiFile).invalidate();
    myModificationTracker.incCounter();
  }

  public Project getProject() {
    return myProject;
  }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || !file.isValid() || file.isDirectory()) return null;
    PsiFile psiFile = myFiles.get(file);
    if (psiFile == null) {
      psiFile = new PsiFileImpl(this, file);
      for (LanguageExtensionPoint point : PARSER_DEFINITION.getExtensionList()) {
        if (Arrays.asList(point.extensions.split(";")).contains(file.getExtension())) {
          try {
            psiFile = ((ParserDefinition)Class.forName(point.implementationClass).getDeclaredConstructor().newInstance()).createFile(this, file);
          }
          catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
          }
        }
      }
      myFiles.put(file, psiFile);
    }
    return psiFile;
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    // A new PsiDirectory is made on each call, so two lookups of the same folder are not the same
    // object.
    return file != null && file.isValid() && file.isDirectory() ? new PsiDirectory(this, file) : null;
  }

  public PsiModificationTracker getModificationTracker() {
    return myModificationTracker;
  }
}
