// Stand-in for the host platform's DataContext.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  Object getData(String dataId);
}
