package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSNameIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubIndex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's JS/TS symbols by file: each added file's namespaces and symbols, read once from its tree. An added
 * file's declarations also go into the stub indices, by name and by the hash of their qualified names.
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
    index(file);
  }

  private static void index(PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      if (child instanceof JSQualifiedNamedElement && ((JSQualifiedNamedElement)child).getName() != null) {
        IndexSink sink = StubIndex.getInstance().sinkFor(child);
        sink.occurrence(JSNameIndex.KEY, ((JSQualifiedNamedElement)child).getName());
        sink.occurrence(JSQualifiedElementIndex.KEY, ((JSQualifiedNamedElement)child).getQualifiedName().hashCode());
      }
      index(child);
    }
  }

  public synchronized List<PsiFile> getFiles() {
    return new ArrayList<>(myFiles);
  }

  public synchronized JSIndexEntry getEntryForFile(PsiFile file) {
    return myFiles.contains(file) ? myEntries.computeIfAbsent(file, JSIndexEntry::new) : null;
  }
}
