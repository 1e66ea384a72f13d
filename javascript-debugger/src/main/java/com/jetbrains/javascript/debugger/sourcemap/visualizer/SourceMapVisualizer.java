/*
 * Paints background highlights for a MappingList on a document's markup model. Each mapped segment
 * runs from its column to the next entry on the line, or to the line end, and takes one of five
 * colors chosen by its source line. Whole lines with no entries between two mapped lines get a
 * gray marker. All these use layer 6000, below the 6100 selection layer that SourceMapInspector
 * draws over them.
 */
package com.jetbrains.javascript.debugger.sourcemap.visualizer;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.ui.JBColor;
import com.intellij.util.Url;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.sourcemap.MappingEntry;
import org.jetbrains.debugger.sourcemap.MappingList;
import org.jetbrains.debugger.sourcemap.SourceMap;

public final class SourceMapVisualizer {
  private static final TextAttributes UNMAPPED_MARKER = createTextAttributes(JBColor.LIGHT_GRAY);
  /**
   * White text on black in a rounded box, used for the inspector's current selection.
   */
  public static final TextAttributes SELECTED_MARKER = new TextAttributes(JBColor.WHITE, JBColor.BLACK, JBColor.BLACK, EffectType.ROUNDED_BOX, Font.PLAIN);

  private static TextAttributes createTextAttributes(Color color) {
    return new TextAttributes(null, color, JBColor.WHITE, EffectType.BOXED, Font.PLAIN);
  }

  private static final TextAttributes[] MAPPED_MARKERS = new TextAttributes[] {
    createTextAttributes(new Color(0xFFE658)),
    createTextAttributes(new Color(0xFFCC66)),
    createTextAttributes(new Color(0xFFBBBB)),
    createTextAttributes(new Color(0xAAFFFF)),
    createTextAttributes(new Color(0xFFAAFF))
  };

  private static TextAttributes getTextAttributes(int line) {
    if (line == -1) {
      return UNMAPPED_MARKER;
    }

    return MAPPED_MARKERS[line % MAPPED_MARKERS.length];
  }

  public static void addMarkersToGeneratedFile(@NotNull SourceMap map, @NotNull MarkupModel markupModel) {
    addHighlighters(map.getMappings(), markupModel);
  }

  public static void addMarkersToSourceFile(SourceMap map, MarkupModel markupModel, Url file) {
    // Asks the map's source resolver for the mappings of this one source file.
    MappingList mappings = map.getSourceResolver().findMappings(Collections.singletonList(file), map, null);
    assert mappings != null;
    addHighlighters(mappings, markupModel);
  }

  public static void addHighlighters(@NotNull MappingList mappings, @NotNull MarkupModel markupModel) {
    Document document = markupModel.getDocument();
    int currentLine = 0;
    int currentColumn = 0;
    for (int i = 0; i < mappings.getSize(); i++) {
      MappingEntry entry = mappings.get(i);
      if (mappings.getLine(entry) - currentLine > 1) {
        //noinspection MagicConstant
        markupModel.addRangeHighlighter(document.getLineStartOffset(currentLine + 1), document.getLineEndOffset(mappings.getLine(entry) - 1), 6000, UNMAPPED_MARKER, HighlighterTargetArea.EXACT_RANGE);
      }

      currentLine = mappings.getLine(entry);

      assert currentLine > -1;

      int currentLineStart = document.getLineStartOffset(currentLine);
      // A segment runs from its own column to the next entry's column, or to the line end when none
      // follows, which resets currentColumn to 0.
      int highlightStart = currentLineStart + mappings.getColumn(entry);
      MappingEntry nextEntry = mappings.getNextOnTheSameLine(i);
      int highlightEnd;
      if (nextEntry == null) {
        highlightEnd = document.getLineEndOffset(currentLine);
        currentColumn = 0;
      }
      else {
        currentColumn = mappings.getColumn(nextEntry);
        highlightEnd = currentLineStart + currentColumn;
      }

      //noinspection MagicConstant
      markupModel.addRangeHighlighter(highlightStart, highlightEnd, 6000, getTextAttributes(entry.getSourceLine()), HighlighterTargetArea.EXACT_RANGE);
    }
  }
}
