/*
 * Provides the settings form for these run configurations. createEditor builds the panel and
 * attaches macro-aware file choosers to the input and executable fields, so it must run before
 * reset or apply, which use the panel it stores. reset fills the fields from the configuration,
 * expanding macros and showing defaults for unset values. applyTo reads the fields back, turning
 * values equal to those defaults into null and collapsing paths into macro form, so an untouched
 * form keeps following the defaults.
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.components.ExpandMacroToPathMap;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.MacroAwareTextBrowseFolderListener;
import com.intellij.ui.TextAccessor;
import com.intellij.util.PathUtil;

import java.awt.BorderLayout;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is bound to the base configuration class because the panel casts the parameters it receives to
 * that class.
 */
public abstract class DebuggableProcessRunConfigurationEditor<T extends DebuggableProcessRunConfigurationBase> extends SettingsEditor<T> {
  protected DebuggableProgramParametersPanel panel;
  private final Project project;

  public DebuggableProcessRunConfigurationEditor(@NotNull Project project) {
    this.project = project;
  }

  @Override
  protected void resetEditorFrom(@NotNull T configuration) {
    panel.reset(configuration);
  }

  @Override
  protected void applyEditorTo(final T configuration) throws ConfigurationException {
    panel.applyTo(configuration);
  }

  @NotNull
  @Override
  protected DebuggableProgramParametersPanel createEditor() {
    panel = new DebuggableProgramParametersPanel(project);
    //noinspection ConstantConditions,ConstantConditions
    panel.inputPathTextField.addBrowseFolderListener(new MacroAwareTextBrowseFolderListener(createInputPathDescriptor(), project));
    //noinspection ConstantConditions,ConstantConditions
    panel.exePathTextField.addBrowseFolderListener(new MacroAwareTextBrowseFolderListener(FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor(), project));
    return panel;
  }

  protected FileChooserDescriptor createInputPathDescriptor() {
    return FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor();
  }

  protected static class DebuggableProgramParametersPanel extends CommonProgramParametersPanel {
    private final Project project;

    private LabeledComponent<JComponent> exePathComponent;

    private LabeledComponent<JComponent> inputPathComponent;
    private TextFieldWithBrowseButton exePathTextField;
    private TextFieldWithBrowseButton inputPathTextField;

    private final PathMacroManager pathMacroManager;

    public DebuggableProgramParametersPanel(@NotNull Project project) {
      super(false);

      // Must be assigned before the next line, because getProject reads this field to look up the
      // macro manager.
      this.project = project;

      pathMacroManager = PathMacroManager.getInstance(getProject());
      init();
    }

    @NotNull
    protected Project getProject() {
      return project;
    }

    @Override
    protected void addComponents() {
      // The input row is added before the inherited parameter rows and the executable row after
      // them. The form therefore shows the file first and the executable last. The executable
      // label starts empty until exePathLabel sets it.
      inputPathTextField = new TextFieldWithBrowseButton();
      //noinspection ConstantConditions,ConstantConditions
      inputPathComponent = LabeledComponent.create(createComponentWithMacroBrowse(inputPathTextField), "File:");

      exePathTextField = new TextFieldWithBrowseButton();
      //noinspection ConstantConditions,ConstantConditions
      exePathComponent = LabeledComponent.create(createComponentWithMacroBrowse(exePathTextField), "");

      //noinspection ConstantConditions,ConstantConditions
      inputPathComponent.setLabelLocation(BorderLayout.WEST);
      //noinspection ConstantConditions,ConstantConditions
      exePathComponent.setLabelLocation(BorderLayout.WEST);

      //noinspection ConstantConditions
      add(inputPathComponent);
      super.addComponents();
      //noinspection ConstantConditions
      add(exePathComponent);
    }

    /**
     * Returns the panel so label setters can be chained, as in
     * inputPathLabel("Script:").exePathLabel("Node:").
     */
    public DebuggableProgramParametersPanel inputPathLabel(@NotNull String label) {
      inputPathComponent.setText(label);
      return this;
    }

    public DebuggableProgramParametersPanel programParametersLabel(@NotNull String label) {
      setProgramParametersLabel(label);
      return this;
    }

    public DebuggableProgramParametersPanel exePathLabel(@NotNull String label) {
      exePathComponent.setText(label);
      return this;
    }

    @Override
    public void setAnchor(JComponent anchor) {
      // Passing the anchor to both extra rows aligns their labels with the inherited rows.
      super.setAnchor(anchor);
      //noinspection ConstantConditions
      inputPathComponent.setAnchor(anchor);
      //noinspection ConstantConditions
      exePathComponent.setAnchor(anchor);
    }

    @Override
    public void applyTo(CommonProgramRunConfigurationParameters c) {
      super.applyTo(c);
      // The cast is valid only for this configuration family, and it lets the input and executable
      // paths go through the same fromTextField rules.
      DebuggableProcessRunConfigurationBase configuration = (DebuggableProcessRunConfigurationBase)c;
      //noinspection ConstantConditions
      configuration.setInputPath(fromTextField(inputPathTextField, configuration));
      //noinspection ConstantConditions
      configuration.setExePath(fromTextField(exePathTextField, configuration));
    }

    @Override
    public void reset(CommonProgramRunConfigurationParameters c) {
      super.reset(c);

      DebuggableProcessRunConfigurationBase configuration = (DebuggableProcessRunConfigurationBase)c;

      //noinspection ConstantConditions
      inputPathTextField.setText(pathToTextField(configuration.getInputPath()));
      // Program parameters are fully macro-expanded for display, and fromTextField collapses them
      // again on apply.
      setProgramParameters(pathMacroManager.expandPath(configuration.getProgramParameters()));

      String workingDirectory = pathToTextField(configuration.getWorkingDirectory());
      if (workingDirectory == null) {
        // An unset working directory is shown as the project base path. fromTextField maps that
        // exact value back to null.
        workingDirectory = project.getBasePath();
      }
      //noinspection ConstantConditions
      setWorkingDirectory(workingDirectory);

      String exePath = pathToTextField(configuration.getExePath());
      if (exePath == null) {
        // An unset executable shows the subclass default. When applied unchanged it compares equal
        // to the default and is stored as null again.
        exePath = configuration.computeDefaultExePath();
      }
      //noinspection ConstantConditions
      exePathTextField.setText(exePath);
    }

    private String pathToTextField(@Nullable String path) {
      path = PathUtil.toSystemDependentName(path);
      // Only the PROJECT_DIR macro is substituted here, and only for a real project. For example,
      // with base path /home/p, "$PROJECT_DIR$/src/app.js" is shown as "/home/p/src/app.js". Other
      // macros stay as written.
      if (path != null && path.contains("PROJECT_DIR") && !project.isDefault()) {
        final ExpandMacroToPathMap map = new ExpandMacroToPathMap();
        map.addMacroExpand("PROJECT_DIR", project.getBasePath());
        return map.substitute(path, false);
      }
      return path;
    }

    @Nullable
    @Override
    protected String fromTextField(@NotNull TextAccessor textAccessor, @NotNull CommonProgramRunConfigurationParameters c) {
      // Whitespace-only text counts as empty and yields null, so the configuration treats the
      // field as unset.
      String path = StringUtil.nullize(super.fromTextField(textAccessor, c), true);
      if (path == null) {
        return null;
      }
      else if (textAccessor == getProgramParametersComponent().getComponent()) {
        // Program parameters are collapsed as they are typed, without separator conversion or
        // default comparison.
        return pathMacroManager.collapsePath(path);
      }

      DebuggableProcessRunConfigurationBase configuration = (DebuggableProcessRunConfigurationBase)c;

      if (textAccessor == exePathTextField) {
        //noinspection ConstantConditions
        if (path.equals(configuration.computeDefaultExePath())) {
          return null;
        }
      }
      else if (textAccessor == myWorkingDirectoryField && path.equals(project.getBasePath())) {
        return null;
      }

      // Other paths are normalized to forward slashes and then collapsed, so a location under the
      // project can be stored in macro form.
      path = PathUtil.toSystemIndependentName(path);
      //noinspection ConstantConditions
      return pathMacroManager.collapsePath(path);
    }
  }
}
