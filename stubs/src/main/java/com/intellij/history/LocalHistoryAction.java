// Stand-in for the host platform's LocalHistoryAction.
package com.intellij.history;

public class LocalHistoryAction {
  public void finish() {
  }
}
