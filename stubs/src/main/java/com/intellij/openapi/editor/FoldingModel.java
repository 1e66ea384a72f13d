// Stand-in for the host platform's FoldingModel.
package com.intellij.openapi.editor;

public interface FoldingModel {
  FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText);

  void runBatchFoldingOperation(Runnable operation);
}
