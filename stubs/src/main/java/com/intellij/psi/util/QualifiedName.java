// Stand-in for the host platform's QualifiedName: a dotted name.
package com.intellij.psi.util;

public class QualifiedName {
  private final String myName;

  private QualifiedName(String name) {
    myName = name;
  }

  public static QualifiedName fromDottedString(String name) {
    return new QualifiedName(name);
  }

  public boolean endsWith(String suffix) {
    return myName.endsWith(suffix);
  }

  public String getLastComponent() {
    return myName.substring(myName.lastIndexOf('.') + 1);
  }

  @Override
  public String toString() {
    return myName;
  }
}
