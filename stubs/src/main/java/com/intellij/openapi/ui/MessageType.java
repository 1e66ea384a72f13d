// Stand-in for the host platform's MessageType.
package com.intellij.openapi.ui;

public class MessageType {
  public static final MessageType INFO = new MessageType("INFO");
  public static final MessageType WARNING = new MessageType("WARNING");
  public static final MessageType ERROR = new MessageType("ERROR");
  /**
   * Only a name is kept, while the platform's message types also carry an icon and colors.
   */
  private final String myName;

  private MessageType(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
