// Stand-in for the host platform's LocalHistory: the stand-in host keeps no history, so an action is only a label.
package com.intellij.history;

public class LocalHistory {
  private static final LocalHistory ourInstance = new LocalHistory();

  public static LocalHistory getInstance() {
    return ourInstance;
  }

  public LocalHistoryAction startAction(final String name) {
    return new LocalHistoryAction();
  }
}
