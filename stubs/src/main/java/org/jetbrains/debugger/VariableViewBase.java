// Stand-in for the JS debugger core's VariableViewBase: a variables view node of a given value type.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValue;
import org.jetbrains.debugger.values.ValueType;

public class VariableViewBase extends XValue {
  private final ValueType myValueType;
  private final boolean myDomPropertiesValue;

  public VariableViewBase(ValueType valueType, boolean domPropertiesValue) {
    myValueType = valueType;
    myDomPropertiesValue = domPropertiesValue;
  }

  public ValueType getValueType() {
    return myValueType;
  }

  public boolean isDomPropertiesValue() {
    return myDomPropertiesValue;
  }
}
