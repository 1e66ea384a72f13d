// Stand-in for the host platform's SourceInfo: a position shown to the user (file, line, column, function name).
package org.jetbrains.debugger;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;

public class SourceInfo implements XSourcePosition {
  private final String myFunctionName;
  private final XSourcePosition myPosition;
  private final int myColumn;

  private SourceInfo(String functionName, XSourcePosition position, int column) {
    myFunctionName = functionName;
    myPosition = position;
    myColumn = column;
  }

  public static SourceInfo create(String functionName, XSourcePosition position, int column) {
    return position == null ? null : new SourceInfo(functionName, position, column);
  }

  public String getFunctionName() {
    return myFunctionName;
  }

  public VirtualFile getFile() {
    return myPosition.getFile();
  }

  public int getLine() {
    return myPosition.getLine();
  }

  public int getColumn() {
    return myColumn;
  }

  @Override
  public String toString() {
    return myPosition + ":" + myColumn + (myFunctionName == null ? "" : " " + myFunctionName);
  }
}
