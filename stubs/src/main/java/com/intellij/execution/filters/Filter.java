// Stand-in for the host platform's console Filter: what finds links in a console line.
package com.intellij.execution.filters;

public interface Filter {
}
