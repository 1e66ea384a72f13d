/*
 * Finds the namespaces with a given dotted name across the project's indexed files, one for each
 * file in which the whole path exists. Asking for an entry may build it first.
 */
package com.intellij.lang.javascript.index;

import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class JSTypeEvaluateManager {
  public static List<JSNamespace> findNsesByText(String qName, PsiFile file) {
    List<JSNamespace> result = new ArrayList<>();
    JavaScriptIndex index = JavaScriptIndex.getInstance(file.getProject());
    for (PsiFile indexed : index.getFiles()) {
      JSNamespace namespace = index.getEntryForFile(indexed).getTopLevelNs();
      // Each part is only looked up, never created. For example, "a.b" needs top, then a, then b,
      // and a missing part makes that file contribute nothing.
      for (String name : qName.split("\\.")) {
        namespace = namespace != null ? namespace.findChildNamespace(name) : null;
      }
      if (namespace != null) result.add(namespace);
    }
    return result;
  }
}
