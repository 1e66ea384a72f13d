// Stand-in for the host platform's XDebuggerUtil: the value selected in a debugger variables view, from the data context.
package com.intellij.xdebugger;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.frame.XValueContainer;

public class XDebuggerUtil {
  public static final DataKey<XValueContainer> VALUE_CONTAINER = DataKey.create("xdebugger.value.container");
  private static final XDebuggerUtil ourInstance = new XDebuggerUtil();

  public static XDebuggerUtil getInstance() {
    return ourInstance;
  }

  public XSourcePosition createPosition(final VirtualFile file, final int line) {
    if (file == null) return null;
    return new XSourcePosition() {
      public int getLine() {
        return line;
      }

      public VirtualFile getFile() {
        return file;
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof XSourcePosition && file.equals(((XSourcePosition)o).getFile()) && line == ((XSourcePosition)o).getLine();
      }

      @Override
      public int hashCode() {
        return file.hashCode() * 31 + line;
      }

      @Override
      public String toString() {
        return file.getPath() + ":" + line;
      }
    };
  }

  /** The stand-in shows no values in editors: nothing to turn off. */
  public void disableValueLookup(com.intellij.openapi.editor.Editor editor) {
  }

  public XValueContainer getValueContainer(DataContext dataContext) {
    return VALUE_CONTAINER.getData(dataContext);
  }
}
