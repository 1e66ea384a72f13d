/*
 * Base for debugger variable-tree actions that hide one kind of value. update shows the action
 * only when the selected node is a VariableViewBase or VariableView and the subclass's isVisible
 * accepts it. actionPerformed repeats the node check and then calls the subclass's perform.
 */
package com.intellij.javascript.debugger.values.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.VariableView;
import org.jetbrains.debugger.VariableViewBase;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;

public abstract class BaseHideValuesAction extends AnAction {
  @Override
  public void update(AnActionEvent e) {
    XValueContainer valueContainer = XDebuggerUtil.getInstance().getValueContainer(e.getDataContext());
    // The instanceof checks come first, so the cast to XValue is reached only for the two variable
    // view types.
    e.getPresentation().setVisible((valueContainer instanceof VariableViewBase || valueContainer instanceof VariableView) &&
                                   isVisible((XValue)valueContainer));
  }

  protected abstract boolean isVisible(XValue valueContainer);

  @Override
  public void actionPerformed(AnActionEvent e) {
    XValueContainer valueContainer = XDebuggerUtil.getInstance().getValueContainer(e.getDataContext());
    if (valueContainer instanceof VariableViewBase || valueContainer instanceof VariableView) {
      perform();
    }
  }

  @Nullable
  protected static ValueType getValueType(@NotNull XValue value) {
    if (value instanceof VariableView) {
      Value v = ((VariableView)value).getValue();
      return v == null ? null : v.getType();
    }
    else {
      // A VariableViewBase that holds DOM properties reports NODE whatever its own value type is,
      // which is what HideDomPropertiesAction matches.
      return ((VariableViewBase)value).isDomPropertiesValue() ? ValueType.NODE : ((VariableViewBase)value).getValueType();
    }
  }

  protected abstract void perform();

}
