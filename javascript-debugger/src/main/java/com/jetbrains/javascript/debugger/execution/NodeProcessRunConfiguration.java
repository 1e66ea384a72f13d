/*
 * Run configuration that starts a Node.js interpreter on a JavaScript input file. By default the
 * interpreter is the first executable named node (node.exe on Windows) found on PATH.
 * checkConfiguration runs the base checks and then an interpreter check. startProcess runs those
 * checks, builds a command line and wraps it in an OSProcessHandler. The command line holds the
 * effective interpreter, the input file's path, the macro-expanded program parameters, the working
 * directory and the environment.
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeProcessRunConfiguration extends DebuggableProcessRunConfigurationBase {
  /**
   * One parameter is a run of chars that are neither spaces nor quotes, mixed with quoted
   * sections. So `--a="x y" b` matches as `--a="x y"` and `b`. A quote with no closing partner
   * matches nothing, so `a"b` gives `a` and `b`.
   */
  private static final Pattern PARAMETER = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+");

  public NodeProcessRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Nullable
  @Override
  protected String computeDefaultExePath() {
    // When PATH is not set, there are no directories to try and the result is null. Directories
    // are tried in PATH order, so the first match wins.
    String path = System.getenv("PATH");
    // Windows is recognised by its backslash file separator.
    String exeName = File.separatorChar == '\\' ? "node.exe" : "node";
    for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
      File exe = new File(dir, exeName);
      // isFile rules out a directory that happens to be named node, and canExecute requires
      // execute permission.
      if (exe.isFile() && exe.canExecute()) {
        return exe.getPath();
      }
    }
    return null;
  }

  @NotNull
  @Override
  protected String getInputFileTitle() {
    return "JavaScript file";
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();
    // Runs after the base checks, so any error they throw is reported first.
    checkExePath("Node.js");
  }

  @NotNull
  public DebuggableProcessRunConfigurationEditor<NodeProcessRunConfiguration> getConfigurationEditor() {
    return new DebuggableProcessRunConfigurationEditor<NodeProcessRunConfiguration>(getProject()) {
      @NotNull
      @Override
      protected DebuggableProgramParametersPanel createEditor() {
        // Keeps the base editor and only changes the label of the executable path field.
        return super.createEditor().exePathLabel("Node interpreter:");
      }
    };
  }

  /** Parameters split at spaces outside double quotes; the output is reported once startNotify() is called. */
  @NotNull
  public ProcessHandler startProcess() throws ExecutionException {
    try {
      checkConfiguration();
    }
    catch (RuntimeConfigurationException e) {
      // A validation error becomes an ExecutionException with the same message, so the launch
      // fails before any process is built.
      throw new ExecutionException(e.getMessage(), e);
    }
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.setExePath(getEffectiveExePath());
    //noinspection ConstantConditions
    commandLine.addParameter(findInputVirtualFile(this).getPath());
    // Macros are expanded before the text is split, so a macro value that contains unquoted spaces
    // becomes several parameters.
    String parameters = PathMacroManager.getInstance(getProject()).expandPath(getProgramParameters());
    // When there are no parameters, an empty string is used, which gives no matches.
    for (Matcher matcher = PARAMETER.matcher(parameters == null ? "" : parameters); matcher.find(); ) {
      // All double quotes are removed after matching, so `"a b"` becomes the single parameter `a
      // b`.
      commandLine.addParameter(matcher.group().replace("\"", ""));
    }
    commandLine.setWorkDirectory(getEffectiveWorkingDirectory());
    // The configured variables are added on top of what the command line's environment already
    // holds; whether the parent environment is passed as well is set on the next line.
    commandLine.getEnvironment().putAll(getEnvs());
    commandLine.setPassParentEnvironment(isPassParentEnvs());
    return new OSProcessHandler(commandLine);
  }
}
