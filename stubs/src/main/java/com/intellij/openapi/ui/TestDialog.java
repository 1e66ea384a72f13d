// Stand-in for the host platform's TestDialog: answers Messages' dialogs in tests.
package com.intellij.openapi.ui;

public interface TestDialog {
  int show(String message);
}
