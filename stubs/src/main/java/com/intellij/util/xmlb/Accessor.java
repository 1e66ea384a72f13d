// Stand-in for the host platform's Accessor: one serialized property of a bean.
package com.intellij.util.xmlb;

public interface Accessor {
  String getName();

  Object read(Object bean);
}
