// Stand-in for the host platform's Function.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
