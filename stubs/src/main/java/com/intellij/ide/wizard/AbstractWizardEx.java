// Stand-in for the host platform's AbstractWizardEx: a modal dialog that shows its steps one at a time.
package com.intellij.ide.wizard;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractWizardEx {
  private final String myTitle;
  private final List<? extends AbstractWizardStepEx> mySteps;
  private final JDialog myDialog;
  private final JPanel myStepPanel = new JPanel(new CardLayout());
  private final JLabel myIcon = new JLabel();
  private final JLabel myError = new JLabel(" ");
  private final JButton myPrevious = new JButton("Previous");
  private final JButton myNext = new JButton("Next");
  private int myIndex;
  private boolean myOK;

  public AbstractWizardEx(String title, Project project, List<? extends AbstractWizardStepEx> steps) {
    this(title, (Component)null, steps);
  }

  public AbstractWizardEx(String title, Component parent, List<? extends AbstractWizardStepEx> steps) {
    myTitle = title;
    mySteps = steps;
    Window owner = parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    myDialog = new JDialog(owner, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    myDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    for (int i = 0; i < steps.size(); i++) {
      myStepPanel.add(steps.get(i).getComponent(), String.valueOf(i));
    }
    JButton cancel = new JButton("Cancel");
    myPrevious.addActionListener(e -> {
      try {
        getCurrentStepObject().commit(AbstractWizardStepEx.CommitType.Prev);
      }
      catch (CommitStepException ignored) {
      }
      showStep(myIndex - 1);
    });
    myNext.addActionListener(e -> doNextAction());
    cancel.addActionListener(e -> doCancelAction());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(myPrevious);
    buttons.add(myNext);
    buttons.add(cancel);
    myError.setForeground(Color.RED);
    JPanel south = new JPanel(new BorderLayout());
    south.add(myError, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    JPanel content = new JPanel(new BorderLayout(8, 8));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(myIcon, BorderLayout.WEST);
    content.add(myStepPanel, BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    myDialog.setContentPane(content);
    myDialog.getRootPane().setDefaultButton(myNext);
  }

  public JDialog getWindow() {
    return myDialog;
  }

  public AbstractWizardStepEx getCurrentStepObject() {
    return mySteps.get(myIndex);
  }

  private void showStep(int index) {
    myIndex = index;
    AbstractWizardStepEx step = getCurrentStepObject();
    step._init();
    ((CardLayout)myStepPanel.getLayout()).show(myStepPanel, String.valueOf(index));
    myIcon.setIcon(step.getIcon());
    myDialog.setTitle(myTitle + ": " + step.getTitle());
    myPrevious.setEnabled(index > 0);
    myNext.setText(index == mySteps.size() - 1 ? "Finish" : "Next");
    setErrorText(null);
  }

  protected void doNextAction() {
    boolean last = myIndex == mySteps.size() - 1;
    try {
      getCurrentStepObject().commit(last ? AbstractWizardStepEx.CommitType.Finish : AbstractWizardStepEx.CommitType.Next);
    }
    catch (CommitStepException e) {
      setErrorText(e.getMessage());
      return;
    }
    if (last) doOKAction();
    else showStep(myIndex + 1);
  }

  protected void setErrorText(String text) {
    myError.setText(text == null ? " " : text);
  }

  protected void doOKAction() {
    close(true);
  }

  public void doCancelAction() {
    close(false);
  }

  protected void close(boolean ok) {
    myOK = ok;
    myDialog.dispose();
  }

  public boolean isOK() {
    return myOK;
  }

  public void show() {
    showStep(0);
    myDialog.pack();
    myDialog.setLocationRelativeTo(myDialog.getOwner());
    myDialog.setVisible(true);
  }
}
