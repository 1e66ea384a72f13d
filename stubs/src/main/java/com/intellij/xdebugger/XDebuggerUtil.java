// Stand-in for the host platform's XDebuggerUtil: the value selected in a debugger variables view, from the data context.
package com.intellij.xdebugger;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.xdebugger.frame.XValueContainer;

public class XDebuggerUtil {
  /**
   * What a variables view hands on for its selected node.
   */
  public static final DataKey<XValueContainer> VALUE_CONTAINER = DataKey.create("xdebugger.value.container");
  private static final XDebuggerUtil ourInstance = new XDebuggerUtil();

  public static XDebuggerUtil getInstance() {
    return ourInstance;
  }

  public XValueContainer getValueContainer(DataContext dataContext) {
    return VALUE_CONTAINER.getData(dataContext);
  }
}
