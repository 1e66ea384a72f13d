// Stand-in for the host platform's console Filter: finds links in a console line (null when there are none).
package com.intellij.execution.filters;

public interface Filter {
  Object applyFilter(String line, int entireLength);
}
