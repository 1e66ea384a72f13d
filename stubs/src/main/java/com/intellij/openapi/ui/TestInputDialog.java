// Stand-in for the host platform's TestInputDialog: answers Messages' input dialogs in tests.
package com.intellij.openapi.ui;

public interface TestInputDialog {
  String show(String message);
}
