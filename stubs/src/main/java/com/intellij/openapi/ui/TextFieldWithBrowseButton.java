// Stand-in for the host platform's TextFieldWithBrowseButton: a text field with a "..." button that opens a chooser.
package com.intellij.openapi.ui;

import com.intellij.ui.MacroAwareTextBrowseFolderListener;
import com.intellij.ui.TextAccessor;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel implements TextAccessor {
  private final JTextField myTextField = new JTextField(30);
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public void addBrowseFolderListener(MacroAwareTextBrowseFolderListener listener) {
    myButton.addActionListener(e -> listener.browse(this));
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
