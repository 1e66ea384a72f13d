/*
 * Declares the callback interface through which symbol visitors report what they find in a file:
 * named declarations per namespace, exported namespaces, import references, referenced files and
 * CommonJS module status. JSIndexEntry applies a type given to setCurrentItemType to the next
 * named symbol reported.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.psi.PsiElement;

public class JSSymbolUtil {
  public interface JavaScriptSymbolProcessorEx {
    void setCurrentItemType(String type, boolean explicit);

    void processNamespace(JSNamespace namespace, String name, PsiElement element);

    void processFunction(JSNamespace namespace, String name, PsiElement element);

    void processImplicitProperty(JSNamespace namespace, String name, PsiElement element);

    void processImplicitVariable(JSNamespace namespace, String name, PsiElement element);

    void processVariable(JSNamespace namespace, String name, PsiElement element);

    void processClass(JSNamespace namespace, String name, PsiElement element);

    void addExportedNamespace(JSNamespace namespace, JSNamedType type);

    void addImportReference(String qName, String text);

    void addReferencedFile(String path);

    void setIsCommonJSModule();
  }
}
