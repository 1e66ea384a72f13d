// Stand-in for the host platform's PathMacros: the macro names that are not reported as undefined.
package com.intellij.openapi.application;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PathMacros {
  private static final PathMacros ourInstance = new PathMacros();
  private final Set<String> myIgnoredMacros = new CopyOnWriteArraySet<String>();

  public static PathMacros getInstance() {
    return ourInstance;
  }

  public void addIgnoredMacro(String name) {
    myIgnoredMacros.add(name);
  }
}
