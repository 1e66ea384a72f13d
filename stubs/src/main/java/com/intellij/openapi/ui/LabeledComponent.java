// Stand-in for the host platform's LabeledComponent: a component with a label, as wide as its anchor's when one is set.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComponent<Comp extends JComponent> extends JPanel {
  private JComponent myAnchor;
  private final JLabel myLabel = new JLabel() {
    @Override
    public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      if (myAnchor != null && myAnchor != this) size.width = Math.max(size.width, myAnchor.getPreferredSize().width);
      return size;
    }
  };
  private Comp myComponent;

  public LabeledComponent() {
    super(new BorderLayout(8, 2));
    add(myLabel, BorderLayout.NORTH);
  }

  public static <Comp extends JComponent> LabeledComponent<Comp> create(Comp component, String text) {
    LabeledComponent<Comp> result = new LabeledComponent<Comp>();
    result.myComponent = component;
    result.add(component, BorderLayout.CENTER);
    result.setText(text);
    return result;
  }

  public Comp getComponent() {
    return myComponent;
  }

  public JLabel getLabel() {
    return myLabel;
  }

  /**
   * The text goes to the label as it is, while the platform reads an & in it as a mnemonic marker.
   */
  public void setText(String text) {
    myLabel.setText(text);
  }

  public void setLabelLocation(String borderConstraint) {
    remove(myLabel);
    add(myLabel, borderConstraint);
  }

  public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
    revalidate();
  }

  @Override
  public Dimension getMaximumSize() {
    return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
  }
}
