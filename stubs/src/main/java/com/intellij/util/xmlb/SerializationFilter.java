// Stand-in for the host platform's SerializationFilter: which properties of a bean are written.
package com.intellij.util.xmlb;

public interface SerializationFilter {
  boolean accepts(Accessor accessor, Object bean);
}
