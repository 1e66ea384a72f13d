// Stand-in for the host platform's CachedValue.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
