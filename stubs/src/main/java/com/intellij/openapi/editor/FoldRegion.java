// Stand-in for the host platform's FoldRegion: a collapsed region shows its placeholder instead of its text.
package com.intellij.openapi.editor;

public class FoldRegion {
  private final int myStartOffset;
  private final int myEndOffset;
  private final String myPlaceholderText;
  private final Runnable myOnChange;
  private boolean myExpanded = true;

  public FoldRegion(int startOffset, int endOffset, String placeholderText, Runnable onChange) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    myPlaceholderText = placeholderText;
    myOnChange = onChange;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public String getPlaceholderText() {
    return myPlaceholderText;
  }

  public boolean isExpanded() {
    return myExpanded;
  }

  /**
   * Runs the change callback at once, outside any batch; the platform allows expanding or
   * collapsing only inside runBatchFoldingOperation.
   */
  public void setExpanded(boolean expanded) {
    myExpanded = expanded;
    myOnChange.run();
  }
}
