/*
 * Type that can report a qualified class name; PyClassType implements it.
 */
package com.jetbrains.python.psi.types;

public interface PyClassLikeType extends PyType {
  String getClassQName();
}
