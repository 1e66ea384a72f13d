/*
 * Builds the symbol index for one file. The constructor walks the file with a dialect-specific
 * visitor that calls back into this entry, filling a tree of namespaces under a top level plus
 * maps of imports, exported namespaces and referenced files. The visitor may announce a type
 * before reporting a symbol; that pending type is attached to the next named symbol and then
 * cleared. Results are read through the getters once construction has finished.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSymbolVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSIndexEntry implements JSSymbolUtil.JavaScriptSymbolProcessorEx {
  private final PsiFile myFile;
  /**
   * Root of the namespace tree. getQualifiedName leaves the root out, so its children carry their
   * plain names.
   */
  private final JSNamespace myTopLevelNs = new JSNamespace(null, "", this);
  private final Map<String, String> myImportReferences = new HashMap<>();
  private final Map<JSNamespace, JSType> myExportedNamespaces = new HashMap<>();
  private final List<String> myReferencedFiles = new ArrayList<>();
  private boolean myCommonJSModule;
  private String myCurrentItemType;
  private boolean myCurrentItemTypeExplicit;

  public JSIndexEntry(PsiFile file) {
    myFile = file;
    // Visiting runs inside the constructor after myFile is set, so getFile already works while
    // callbacks run. TypeScript files get the TypeScript visitor; any other file gets the plain
    // one.
    file.accept(DialectDetector.isTypeScript(file) ? new TypeScriptSymbolVisitor(myTopLevelNs, this, file) : new JSSymbolVisitor(myTopLevelNs, this, file));
  }

  public PsiFile getFile() {
    return myFile;
  }

  public JSNamespace getTopLevelNs() {
    return myTopLevelNs;
  }

  public JSType getExportedNamespaceInnerAlias(JSNamespace namespace) {
    return myExportedNamespaces.get(namespace);
  }

  public Map<String, String> getImportReferences() {
    return myImportReferences;
  }

  public List<String> getReferencedFiles() {
    return myReferencedFiles;
  }

  public boolean isCommonJSModule() {
    return myCommonJSModule;
  }

  /**
   * A null namespace counts as nothing to process and returns true, as if the processor never
   * stopped.
   */
  public boolean processSymbolsInNs(JavaScriptSymbolProcessor processor, JSNamespace namespace) {
    return namespace == null || namespace.processDeclarations(processor);
  }

  public void setCurrentItemType(String type, boolean explicit) {
    myCurrentItemType = type;
    myCurrentItemTypeExplicit = explicit;
  }

  /**
   * A symbol with a null name is dropped without clearing the pending type, which then carries
   * over to the next named symbol. Otherwise the item takes the pending type, and the reset
   * afterwards makes that type apply to one symbol only.
   */
  private void add(JSNamespace namespace, String name, PsiElement element, JSNamedElementIndexItemBase.NamedItemType type) {
    if (name == null) return;
    namespace.addSymbol(new JSNamedElementProxy(
      new JSNamedElementIndexItem(name, type, namespace, myCurrentItemType, myCurrentItemTypeExplicit, this), element));
    myCurrentItemType = null;
    myCurrentItemTypeExplicit = false;
  }

  public void processNamespace(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Namespace);
  }

  public void processFunction(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Function);
  }

  public void processImplicitProperty(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Property);
  }

  /**
   * Stored exactly like processVariable, so the resulting item records no difference between
   * implicit and explicit variables.
   */
  public void processImplicitVariable(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Variable);
  }

  public void processVariable(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Variable);
  }

  public void processClass(JSNamespace namespace, String name, PsiElement element) {
    add(namespace, name, element, JSNamedElementIndexItemBase.NamedItemType.Clazz);
  }

  public void addExportedNamespace(JSNamespace namespace, JSNamedType type) {
    myExportedNamespaces.put(namespace, type);
  }

  public void addImportReference(String qName, String text) {
    myImportReferences.put(qName, text);
  }

  public void addReferencedFile(String path) {
    myReferencedFiles.add(path);
  }

  public void setIsCommonJSModule() {
    myCommonJSModule = true;
  }
}
