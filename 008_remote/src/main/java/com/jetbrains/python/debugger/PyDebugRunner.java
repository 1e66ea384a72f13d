package com.jetbrains.python.debugger;

import java.util.List;

public class PyDebugRunner {
  private PyDebugRunner() {
  }

  /**
   * @return the index of the value that follows the flag (e.g. "--port") among the debugger's parameters, -1 without it
   */
  public static int findIndex(List<String> params, String flag) {
    int index = params.indexOf(flag);
    return index < 0 ? -1 : index + 1;
  }
}
