// Stand-in for the host platform's CommonProgramParametersPanel: program parameters, working directory and environment rows.
package com.intellij.execution.ui;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.MacroAwareTextBrowseFolderListener;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextAccessor;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class CommonProgramParametersPanel extends JPanel {
  private LabeledComponent<RawCommandLineEditor> myProgramParametersComponent;
  protected TextFieldWithBrowseButton myWorkingDirectoryField;
  private LabeledComponent<JComponent> myWorkingDirectoryComponent;
  private LabeledComponent<JComponent> myEnvironmentComponent;
  private final JTextField myEnvironmentField = new JTextField(30);
  private final JCheckBox myPassParentEnvs = new JCheckBox("Include parent environment");

  public CommonProgramParametersPanel(boolean initNow) {
    if (initNow) init();
  }

  protected void init() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    addComponents();
    setAnchor(myEnvironmentComponent.getLabel());
  }

  protected void addComponents() {
    myProgramParametersComponent = LabeledComponent.create(new RawCommandLineEditor(), "Program parameters:");
    myWorkingDirectoryField = new TextFieldWithBrowseButton();
    myWorkingDirectoryField.addBrowseFolderListener(
      new MacroAwareTextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFolderDescriptor(), null));
    myWorkingDirectoryComponent = LabeledComponent.create(createComponentWithMacroBrowse(myWorkingDirectoryField), "Working directory:");
    JPanel environment = new JPanel(new BorderLayout());
    environment.add(myEnvironmentField, BorderLayout.CENTER);
    environment.add(myPassParentEnvs, BorderLayout.EAST);
    myEnvironmentComponent = LabeledComponent.create((JComponent)environment, "Environment variables:");
    for (LabeledComponent<?> row : new LabeledComponent<?>[]{myProgramParametersComponent, myWorkingDirectoryComponent, myEnvironmentComponent}) {
      row.setLabelLocation(BorderLayout.WEST);
      add(row);
    }
  }

  protected JComponent createComponentWithMacroBrowse(final TextFieldWithBrowseButton textAccessor) {
    // The popup offers only the project directory macro and appends it to the end of the text,
    // while the platform panel offers a list of macros.
    final JButton button = new JButton("$");
    button.setToolTipText("Insert Macro");
    button.addActionListener(e -> {
      JPopupMenu menu = new JPopupMenu();
      String macro = "$" + PathMacroManager.PROJECT_DIR_MACRO + "$";
      menu.add(macro).addActionListener(event -> textAccessor.setText(textAccessor.getText() + macro));
      menu.show(button, 0, button.getHeight());
    });
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(textAccessor, BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
    return panel;
  }

  public LabeledComponent<RawCommandLineEditor> getProgramParametersComponent() {
    return myProgramParametersComponent;
  }

  public void setAnchor(JComponent anchor) {
    myProgramParametersComponent.setAnchor(anchor);
    myWorkingDirectoryComponent.setAnchor(anchor);
    myEnvironmentComponent.setAnchor(anchor);
  }

  public void setProgramParametersLabel(String label) {
    myProgramParametersComponent.setText(label);
  }

  public void setProgramParameters(String parameters) {
    myProgramParametersComponent.getComponent().setText(parameters);
  }

  public void setWorkingDirectory(String path) {
    myWorkingDirectoryField.setText(path);
  }

  protected String fromTextField(TextAccessor textAccessor, CommonProgramRunConfigurationParameters c) {
    return textAccessor.getText();
  }

  public void applyTo(CommonProgramRunConfigurationParameters c) {
    c.setProgramParameters(fromTextField(myProgramParametersComponent.getComponent(), c));
    c.setWorkingDirectory(fromTextField(myWorkingDirectoryField, c));
    Map<String, String> envs = new LinkedHashMap<String, String>();
    // The environment is a plain text field in this stub, parsed as semicolon-separated NAME=value
    // pairs: "A=1; B =2;C" gives A to "1" and B to "2" and drops C, which has no '='. A later
    // duplicate name overwrites an earlier one. The platform panel uses an environment variables
    // component.
    for (String variable : myEnvironmentField.getText().split(";")) {
      int eq = variable.indexOf('=');
      if (eq > 0) envs.put(variable.substring(0, eq).trim(), variable.substring(eq + 1));
    }
    c.setEnvs(envs);
    c.setPassParentEnvs(myPassParentEnvs.isSelected());
  }

  public void reset(CommonProgramRunConfigurationParameters c) {
    setProgramParameters(c.getProgramParameters());
    setWorkingDirectory(c.getWorkingDirectory());
    StringBuilder envs = new StringBuilder();
    for (Map.Entry<String, String> variable : c.getEnvs().entrySet()) {
      envs.append(envs.length() == 0 ? "" : ";").append(variable.getKey()).append('=').append(variable.getValue());
    }
    myEnvironmentField.setText(envs.toString());
    myPassParentEnvs.setSelected(c.isPassParentEnvs());
  }
}
