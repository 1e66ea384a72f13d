// Stand-in for the JS debugger core's ValueType: the kinds of values a JavaScript VM reports.
package org.jetbrains.debugger.values;

public enum ValueType {
  OBJECT, NUMBER, STRING, FUNCTION, BOOLEAN, ARRAY, NODE, UNDEFINED, NULL
}
