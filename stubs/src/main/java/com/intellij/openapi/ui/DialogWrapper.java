// Stand-in for the host platform's DialogWrapper: a modal dialog with the subclass's center panel, OK and Cancel.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  private final JDialog myDialog;
  private final JLabel myErrorLabel = new JLabel(" ");
  private int myExitCode = CANCEL_EXIT_CODE;
  private Project myProject;

  /**
   * Here the project is kept only for data lookups through Content and the dialog gets no owner
   * window, while the platform places the dialog over the project's frame.
   */
  protected DialogWrapper(Project project, boolean canBeParent) {
    this((Component)null, canBeParent);
    myProject = project;
  }

  /**
   * canBeParent is ignored in this stub.
   */
  protected DialogWrapper(Component parent, boolean canBeParent) {
    this(parent == null ? null : SwingUtilities.getWindowAncestor(parent));
  }

  protected DialogWrapper(Window owner) {
    myDialog = new JDialog(owner, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    myDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  protected abstract JComponent createCenterPanel();

  protected JButton[] createButtons() {
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> doOKAction());
    return new JButton[]{ok};
  }

  protected void init() {
    JButton[] own = createButtons();
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> doCancelAction());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton button : own) buttons.add(button);
    buttons.add(cancel);
    myErrorLabel.setForeground(Color.RED);
    JPanel south = new JPanel(new BorderLayout());
    south.add(myErrorLabel, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    JPanel content = new Content();
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(createCenterPanel(), BorderLayout.CENTER);
    content.add(south, BorderLayout.SOUTH);
    myDialog.setContentPane(content);
    myDialog.getRootPane().setDefaultButton(own[own.length - 1]);
  }

  private class Content extends JPanel implements DataProvider {
    Content() {
      super(new BorderLayout(0, 8));
    }

    public Object getData(String dataId) {
      return CommonDataKeys.PROJECT.is(dataId) ? myProject : null;
    }
  }

  public void setTitle(String title) {
    myDialog.setTitle(title);
  }

  public JDialog getWindow() {
    return myDialog;
  }

  public void show() {
    myDialog.pack();
    myDialog.setLocationRelativeTo(myDialog.getOwner());
    JComponent focused = getPreferredFocusedComponent();
    if (focused != null) focused.requestFocusInWindow();
    myDialog.setVisible(true);
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected ValidationInfo doValidate() {
    return null;
  }

  protected ValidationInfo initValidation() {
    ValidationInfo info = doValidate();
    setErrorText(info == null ? null : info.message);
    if (info != null && info.component != null) info.component.requestFocusInWindow();
    return info;
  }

  protected void setErrorText(String text) {
    myErrorLabel.setText(text == null ? " " : text);
  }

  /**
   * Validation runs here, once per OK press, whereas the platform validates before it calls
   * doOKAction and can keep re-validating while the dialog is open.
   */
  protected void doOKAction() {
    if (initValidation() == null) close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
    myDialog.dispose();
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }
}
