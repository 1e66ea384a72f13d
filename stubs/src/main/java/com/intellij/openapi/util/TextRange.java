// Stand-in for the host platform's TextRange.
package com.intellij.openapi.util;

public class TextRange {
  private final int myStart;
  private final int myEnd;

  /**
   * Start may exceed end here and ranges compare by identity, while the platform asserts that
   * start is not past end and compares offsets.
   */
  public TextRange(int start, int end) {
    myStart = start;
    myEnd = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public int getStartOffset() {
    return myStart;
  }

  public int getEndOffset() {
    return myEnd;
  }

  public String substring(String text) {
    return text.substring(myStart, myEnd);
  }
}
