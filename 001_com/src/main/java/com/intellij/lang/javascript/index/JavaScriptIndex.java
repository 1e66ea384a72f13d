package com.intellij.lang.javascript.index;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's JS/TS symbols by file: each added file's namespaces and symbols, read once from its tree.
 */
public class JavaScriptIndex {
  private final List<PsiFile> myFiles = new ArrayList<>();
  private final Map<PsiFile, JSIndexEntry> myEntries = new HashMap<>();

  public static JavaScriptIndex getInstance(Project project) {
    return ServiceManager.getService(project, JavaScriptIndex.class);
  }

  public synchronized void addFile(PsiFile file) {
    myFiles.add(file);
    myEntries.remove(file);
  }

  public synchronized List<PsiFile> getFiles() {
    return new ArrayList<>(myFiles);
  }

  public synchronized JSIndexEntry getEntryForFile(PsiFile file) {
    return myFiles.contains(file) ? myEntries.computeIfAbsent(file, JSIndexEntry::new) : null;
  }
}
