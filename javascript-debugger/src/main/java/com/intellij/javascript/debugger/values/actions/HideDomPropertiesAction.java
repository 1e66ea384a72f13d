/*
 * Hides DOM properties through the debugger settings; it is offered only for values whose
 * getValueType result is NODE.
 */
package com.intellij.javascript.debugger.values.actions;

import com.intellij.javascript.debugger.settings.JSDebuggerSettings;
import com.intellij.xdebugger.frame.XValue;

import org.jetbrains.debugger.values.ValueType;

public class HideDomPropertiesAction extends BaseHideValuesAction {
  @Override
  protected boolean isVisible(XValue valueContainer) {
    return getValueType(valueContainer) == ValueType.NODE;
  }

  @Override
  protected void perform() {
    JSDebuggerSettings.getInstance().hideDomProperties();
  }
}
