/*
 * Class type wrapping a PyClass; its qualified name comes from that class and is null when the
 * class has no name.
 */
package com.jetbrains.python.psi.types;

import com.jetbrains.python.psi.PyClass;

public class PyClassType implements PyClassLikeType {
  private final PyClass myClass;

  public PyClassType(PyClass pyClass) {
    myClass = pyClass;
  }

  public PyClass getPyClass() {
    return myClass;
  }

  public String getClassQName() {
    return myClass.getQualifiedName();
  }
}
