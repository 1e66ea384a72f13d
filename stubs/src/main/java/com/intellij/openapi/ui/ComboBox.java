// Stand-in for the host platform's ComboBox.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox extends JComboBox {
  public ComboBox(ComboBoxModel model) {
    super(model);
  }
}
