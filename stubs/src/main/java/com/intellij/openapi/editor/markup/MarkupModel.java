// Stand-in for the host platform's MarkupModel: the highlighted ranges of an editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;

public interface MarkupModel {
  Document getDocument();

  RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area);

  void removeHighlighter(RangeHighlighter highlighter);
}
