/*
 * Index record for one named symbol. To the base name and kind it adds the namespace it sits in,
 * the type string pending when it was added, whether that type was explicit, and the owning entry,
 * through which its file is found.
 */
package com.intellij.lang.javascript.index;

public class JSNamedElementIndexItem extends JSNamedElementIndexItemBase {
  private final JSNamespace myNamespace;
  private final String myTypeString;
  private final boolean myTypeExplicitlyDeclared;
  private final JSIndexEntry myEntry;

  public JSNamedElementIndexItem(String name, NamedItemType type, JSNamespace namespace, String typeString, boolean typeExplicitlyDeclared,
                                 JSIndexEntry entry) {
    super(name, type);
    myNamespace = namespace;
    myTypeString = typeString;
    myTypeExplicitlyDeclared = typeExplicitlyDeclared;
    myEntry = entry;
  }

  public JSNamespace getNamespace() {
    return myNamespace;
  }

  public String getTypeString() {
    return myTypeString;
  }

  public boolean isTypeExplicitlyDeclared() {
    return myTypeExplicitlyDeclared;
  }

  public JSIndexEntry getEntry() {
    return myEntry;
  }
}
