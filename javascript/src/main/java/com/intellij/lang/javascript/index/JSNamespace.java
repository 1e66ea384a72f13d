/*
 * Namespaces form a tree per index entry. Children are created on demand by name and kept in
 * insertion order. Each level holds a list of symbol proxies that a processor can scan, optionally
 * filtered by one required name.
 */
package com.intellij.lang.javascript.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A level of dotted names in one file's index entry, with the symbols declared at that level. */
public class JSNamespace {
  private final JSNamespace myParent;
  private final String myName;
  private final JSIndexEntry myEntry;
  private final Map<String, JSNamespace> myChildren = new LinkedHashMap<>();
  private final List<JSNamedElementProxy> mySymbols = new ArrayList<>();

  JSNamespace(JSNamespace parent, String name, JSIndexEntry entry) {
    myParent = parent;
    myName = name;
    myEntry = entry;
  }

  public JSNamespace getParent() {
    return myParent;
  }

  public String getName() {
    return myName;
  }

  /**
   * The root and its direct children return just their own name, while deeper levels join their
   * ancestors with dots. For example, the path root, a, b gives "a.b" for b.
   */
  public String getQualifiedName() {
    return myParent == null ? myName : myParent.getParent() == null ? myName : myParent.getQualifiedName() + "." + myName;
  }

  public JSNamespace findChildNamespace(String name) {
    return myChildren.get(name);
  }

  /**
   * Creates the child on first request and returns the same object afterwards, unlike
   * findChildNamespace, which never creates one.
   */
  public JSNamespace getChildNamespace(String name) {
    return myChildren.computeIfAbsent(name, n -> new JSNamespace(this, n, myEntry));
  }

  void addSymbol(JSNamedElementProxy symbol) {
    mySymbols.add(symbol);
  }

  /**
   * Stops at the first symbol the processor rejects and returns false; a null required name lets
   * every symbol through.
   */
  public boolean processDeclarations(JavaScriptSymbolProcessor processor) {
    for (JSNamedElementProxy symbol : mySymbols) {
      if ((processor.getRequiredName() == null || processor.getRequiredName().equals(symbol.getName())) && !processor.processSymbol(symbol, this)) {
        return false;
      }
    }
    return true;
  }

  public VirtualFile getVirtualFile(Project project) {
    return myEntry.getFile().getVirtualFile();
  }
}
