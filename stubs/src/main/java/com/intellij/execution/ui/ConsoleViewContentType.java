// Stand-in for the host platform's ConsoleViewContentType.
package com.intellij.execution.ui;

import com.intellij.openapi.editor.markup.TextAttributes;

public class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT", null);
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT", null);
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT", null);
  private final String myName;

  /**
   * Attributes are dropped here; the platform class keeps and returns them.
   */
  public ConsoleViewContentType(String name, TextAttributes attributes) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
