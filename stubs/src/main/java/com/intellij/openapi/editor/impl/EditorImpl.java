// Stand-in for the host platform's EditorImpl: a text area over a document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.*;
import com.intellij.openapi.editor.event.*;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.*;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

public class EditorImpl extends UserDataHolderBase implements EditorEx, FoldingModel, CaretModel, MarkupModel, EditorSettings, TextEditor {
  private final Project myProject;
  private final DocumentImpl myDocument;
  private final boolean myViewer;
  private final JTextArea myTextArea = new JTextArea();
  private final JScrollPane myScrollPane = new JScrollPane(myTextArea);
  private final List<FoldRegion> myFoldRegions = new ArrayList<FoldRegion>();
  private boolean myUpdating;
  private JComponent myHeader;

  public EditorImpl(DocumentImpl document, boolean viewer) {
    this(null, document, viewer);
  }

  public EditorImpl(Project project, DocumentImpl document, boolean viewer) {
    myProject = project;
    myDocument = document;
    myViewer = viewer;
    myTextArea.setEditable(!viewer);
    myTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    document.addChangeListener(new Runnable() {
      public void run() {
        updateView();
      }
    });
    myTextArea.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        typed();
      }

      public void removeUpdate(DocumentEvent e) {
        typed();
      }

      public void changedUpdate(DocumentEvent e) {
      }
    });
    updateView();
  }

  private void typed() {
    if (!myUpdating && !myViewer) {
      myUpdating = true;
      myDocument.setText(myTextArea.getText());
      myUpdating = false;
    }
  }

  private void updateView() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::updateView);
      return;
    }
    if (myUpdating) return;
    myUpdating = true;
    String text = myDocument.getText();
    // Folds are drawn only for viewers; in an editable editor collapsed regions change nothing on
    // screen, while the platform folds text in any editor.
    if (myViewer) {
      StringBuilder shown = new StringBuilder();
      int offset = 0;
      for (FoldRegion region : myFoldRegions) {
        if (!region.isExpanded() && region.getStartOffset() >= offset && region.getEndOffset() <= text.length()) {
          shown.append(text, offset, region.getStartOffset()).append(region.getPlaceholderText());
          offset = region.getEndOffset();
        }
      }
      text = shown.append(text.substring(Math.min(offset, text.length()))).toString();
    }
    if (!text.equals(myTextArea.getText())) myTextArea.setText(text);
    myUpdating = false;
  }

  public Document getDocument() {
    return myDocument;
  }

  public FoldingModel getFoldingModel() {
    return this;
  }

  public JComponent getComponent() {
    return myScrollPane;
  }

  public JTextArea getTextArea() {
    return myTextArea;
  }

  public FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText) {
    // Rejects any overlap, nesting included, whereas the platform accepts a region lying fully
    // inside another and refuses only partial overlaps.
    for (FoldRegion region : myFoldRegions) {
      if (startOffset < region.getEndOffset() && region.getStartOffset() < endOffset) return null;
    }
    FoldRegion region = new FoldRegion(startOffset, endOffset, placeholderText, this::updateView);
    int index = 0;
    while (index < myFoldRegions.size() && myFoldRegions.get(index).getStartOffset() < startOffset) index++;
    myFoldRegions.add(index, region);
    return region;
  }

  public void runBatchFoldingOperation(Runnable operation) {
    operation.run();
    updateView();
  }

  public void clearFoldRegions() {
    myFoldRegions.clear();
  }

  public Project getProject() {
    return myProject;
  }

  public EditorSettings getSettings() {
    return this;
  }

  public CaretModel getCaretModel() {
    return this;
  }

  public MarkupModel getMarkupModel() {
    return this;
  }

  public Editor getEditor() {
    return this;
  }

  public void dispose() {
  }

  public void setLineNumbersShown(boolean shown) {
    // The numbers are counted once, at this call, and do not follow later edits; the platform's
    // gutter renumbers as the document changes.
    StringBuilder numbers = new StringBuilder("1");
    for (int line = 2; line <= myDocument.getLineCount(); line++) numbers.append('\n').append(line);
    JTextArea rows = new JTextArea(numbers.toString());
    rows.setFont(myTextArea.getFont());
    rows.setEnabled(false);
    myScrollPane.setRowHeaderView(shown ? rows : null);
  }

  public void setRendererMode(boolean rendererMode) {
    myTextArea.setEditable(!rendererMode);
  }

  public void setHeaderComponent(JComponent header) {
    myHeader = header;
    myScrollPane.setColumnHeaderView(header);
  }

  public JComponent getHeaderComponent() {
    return myHeader;
  }

  public void addEditorMouseMotionListener(final EditorMouseMotionAdapter listener) {
    myTextArea.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        listener.mouseMoved(new EditorMouseEvent(EditorImpl.this, e));
      }
    });
  }

  public LogicalPosition xyToLogicalPosition(Point point) {
    // viewToModel gives an offset into the shown text, so with collapsed folds it is not a
    // document position; the platform maps folded view positions back to logical ones.
    return position(myTextArea.viewToModel(point));
  }

  private LogicalPosition position(int offset) {
    int line = myDocument.getLineNumber(offset);
    return new LogicalPosition(line, offset - myDocument.getLineStartOffset(line));
  }

  public void addCaretListener(final CaretAdapter listener) {
    myTextArea.addCaretListener(e -> listener.caretPositionChanged(new CaretEvent(position(e.getDot()))));
  }

  public void moveToOffset(int offset) {
    myTextArea.setCaretPosition(Math.min(offset, myTextArea.getDocument().getLength()));
  }

  /**
   * Only the background color is used, half see-through; layer, target area and the other text
   * attributes are ignored, unlike the platform.
   */
  public RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area) {
    Painter painter = new Painter(attributes);
    try {
      painter.myTag = myTextArea.getHighlighter().addHighlight(startOffset, endOffset, painter);
      return painter;
    }
    catch (BadLocationException e) {
      throw new IndexOutOfBoundsException(e.getMessage());
    }
  }

  public void removeHighlighter(RangeHighlighter highlighter) {
    myTextArea.getHighlighter().removeHighlight(((Painter)highlighter).myTag);
    ((Painter)highlighter).myTag = null;
  }

  /** Half see-through: dark ones keep the text readable. */
  private static final class Painter extends DefaultHighlighter.DefaultHighlightPainter implements RangeHighlighter {
    private Object myTag;

    Painter(TextAttributes attributes) {
      super(new Color(attributes.getBackgroundColor().getRGB() & 0xFFFFFF | 0x80000000, true));
    }

    public boolean isValid() {
      return myTag != null;
    }
  }
}
