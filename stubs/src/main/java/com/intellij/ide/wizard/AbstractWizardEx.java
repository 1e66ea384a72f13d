// Stand-in for the host platform's AbstractWizardEx: a modal dialog that shows its steps one at a time.
package com.intellij.ide.wizard;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractWizardEx extends DialogWrapper {
  private final String myTitle;
  private final List<? extends AbstractWizardStepEx> mySteps;
  private final JPanel myStepPanel = new JPanel(new CardLayout());
  private final JLabel myIcon = new JLabel();
  private final JButton myPrevious = new JButton("Previous");
  private final JButton myNext = new JButton("Next");
  private int myIndex;

  public AbstractWizardEx(String title, Project project, List<? extends AbstractWizardStepEx> steps) {
    this(title, (Component)null, steps);
  }

  public AbstractWizardEx(String title, Component parent, List<? extends AbstractWizardStepEx> steps) {
    super(parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent));
    myTitle = title;
    mySteps = steps;
    for (int i = 0; i < steps.size(); i++) {
      myStepPanel.add(steps.get(i).getComponent(), String.valueOf(i));
    }
    myPrevious.addActionListener(e -> {
      try {
        getCurrentStepObject().commit(AbstractWizardStepEx.CommitType.Prev);
      }
      catch (CommitStepException ignored) {
      }
      showStep(myIndex - 1);
    });
    myNext.addActionListener(e -> doNextAction());
    init();
  }

  protected JComponent createCenterPanel() {
    JPanel center = new JPanel(new BorderLayout(8, 0));
    center.add(myIcon, BorderLayout.WEST);
    center.add(myStepPanel, BorderLayout.CENTER);
    return center;
  }

  protected JButton[] createButtons() {
    return new JButton[]{myPrevious, myNext};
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
    setTitle(myTitle + ": " + step.getTitle());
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
    // Steps go in list order here; the platform wizard follows each step's next and previous step
    // ids.
    if (last) doOKAction();
    else showStep(myIndex + 1);
  }

  public void show() {
    showStep(0);
    super.show();
  }
}
