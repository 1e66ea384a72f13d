// Stand-in for the JS debugger core's VariableView: a variables view node of a variable and its value.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValue;
import org.jetbrains.debugger.values.Value;

public class VariableView extends XValue {
  private final Value myValue;

  public VariableView(Value value) {
    myValue = value;
  }

  public Value getValue() {
    return myValue;
  }
}
