// Stand-in for the host platform's EditorEx.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

public interface EditorEx extends Editor {
  /** A read-only viewer. */
  void setRendererMode(boolean rendererMode);
}
