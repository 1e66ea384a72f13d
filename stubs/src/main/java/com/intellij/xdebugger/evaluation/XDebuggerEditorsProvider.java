// Stand-in for the host platform's XDebuggerEditorsProvider: the file type of the expressions a debugger evaluates.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.fileTypes.FileType;

public abstract class XDebuggerEditorsProvider {
  public abstract FileType getFileType();
}
