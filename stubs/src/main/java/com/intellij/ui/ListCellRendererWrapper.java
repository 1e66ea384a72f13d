// Stand-in for the host platform's ListCellRendererWrapper: a default list cell whose icon, text and font the
// subclass sets.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myRenderer = new DefaultListCellRenderer();

  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myRenderer.getListCellRendererComponent(list, null, index, selected, hasFocus);
    if (value != null) customize(list, value, index, selected, hasFocus);
    return myRenderer;
  }

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  public void setIcon(Icon icon) {
    myRenderer.setIcon(icon);
  }

  public void setText(String text) {
    myRenderer.setText(text);
  }

  public void setFont(Font font) {
    myRenderer.setFont(font);
  }
}
