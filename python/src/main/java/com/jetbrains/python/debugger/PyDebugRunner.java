/*
 * Static helper that finds the position just after a flag in a parameter list.
 */
package com.jetbrains.python.debugger;

import java.util.List;

public class PyDebugRunner {
  private PyDebugRunner() {
  }

  public static int findIndex(List<String> params, String flag) {
    int index = params.indexOf(flag);
    // For ["-m", "x"] and "-m" this gives 1; a missing flag gives -1.
    return index < 0 ? -1 : index + 1;
  }
}
