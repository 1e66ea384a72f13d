/*
 * Resolves a qualified name by scanning the whole PSI tree of every file that the JavaScript index
 * lists. It keeps each element whose qualified name equals the given one exactly. The single
 * shared instance holds no state.
 */
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.List;

public class TypeScriptClassResolver {
  private static final TypeScriptClassResolver ourInstance = new TypeScriptClassResolver();

  public static TypeScriptClassResolver getInstance() {
    return ourInstance;
  }

  public List<JSQualifiedNamedElement> findElementsByQName(String qName, GlobalSearchScope scope) {
    List<JSQualifiedNamedElement> result = new ArrayList<>();
    for (PsiFile file : JavaScriptIndex.getInstance(scope.getProject()).getFiles()) {
      // A file with no virtual file is searched whatever the scope; any other file is searched
      // only when the scope contains it.
      if (file.getVirtualFile() == null || scope.contains(file.getVirtualFile())) collect(file, qName, result);
    }
    return result;
  }

  public JSClass findAnyClassByQName(String qName, GlobalSearchScope scope) {
    for (JSQualifiedNamedElement element : findElementsByQName(qName, scope)) {
      // The first JSClass in file and tree order wins; null if none matches.
      if (element instanceof JSClass) return (JSClass)element;
    }
    return null;
  }

  private static void collect(PsiElement element, String qName, List<JSQualifiedNamedElement> result) {
    for (PsiElement child : element.getChildren()) {
      if (child instanceof JSQualifiedNamedElement && qName.equals(((JSQualifiedNamedElement)child).getQualifiedName())) {
        result.add((JSQualifiedNamedElement)child);
      }
      // Recursion continues below a match, so nested elements with the same name are collected
      // too.
      collect(child, qName, result);
    }
  }
}
