// Stand-in for the host platform's EditorImpl: a text area over a document. A viewer shows collapsed fold
// regions as their placeholders; an editable editor writes what is typed back into the document.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditorImpl implements Editor, FoldingModel {
  private final DocumentImpl myDocument;
  private final boolean myViewer;
  private final JTextArea myTextArea = new JTextArea();
  private final JScrollPane myScrollPane = new JScrollPane(myTextArea);
  private final List<FoldRegion> myFoldRegions = new ArrayList<FoldRegion>();
  private boolean myUpdating;

  public EditorImpl(DocumentImpl document, boolean viewer) {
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

  public FoldRegion[] getAllFoldRegions() {
    return myFoldRegions.toArray(new FoldRegion[0]);
  }

  public void clearFoldRegions() {
    myFoldRegions.clear();
  }
}
