// Stand-in for the host platform's EditorSettings.
package com.intellij.openapi.editor;

public interface EditorSettings {
  void setLineNumbersShown(boolean shown);
}
