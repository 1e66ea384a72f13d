// Stand-in for the host platform's ListCellRendererWrapper: a default list cell whose icon, text and font the subclass sets.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public abstract class ListCellRendererWrapper<T> extends DefaultListCellRenderer {
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
    super.getListCellRendererComponent(list, null, index, selected, hasFocus);
    if (value != null) customize(list, (T)value, index, selected, hasFocus);
    return this;
  }

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);
}
