// Stand-in for the JS debugger core's Value: a value reported by a JavaScript VM.
package org.jetbrains.debugger.values;

public class Value {
  private final ValueType myType;

  public Value(ValueType type) {
    myType = type;
  }

  public ValueType getType() {
    return myType;
  }
}
