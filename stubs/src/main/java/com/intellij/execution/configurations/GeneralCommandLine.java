// Stand-in for the host platform's GeneralCommandLine: an executable, its parameters, work directory and extra environment.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  private String myExePath;
  private final ParametersList myParameters = new ParametersList();
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new HashMap<String, String>();
  private boolean myPassParentEnvironment = true;

  public GeneralCommandLine() {
  }

  public GeneralCommandLine(String... command) {
    myExePath = command[0];
    myParameters.addAll(Arrays.copyOfRange(command, 1, command.length));
  }

  public String getExePath() {
    return myExePath;
  }

  public void setExePath(String exePath) {
    myExePath = exePath;
  }

  public void addParameter(String parameter) {
    myParameters.add(parameter);
  }

  public void addParameters(String... parameters) {
    myParameters.addAll(parameters);
  }

  public ParametersList getParametersList() {
    return myParameters;
  }

  public File getWorkDirectory() {
    return myWorkDirectory;
  }

  public void setWorkDirectory(File workDirectory) {
    myWorkDirectory = workDirectory;
  }

  public void setWorkDirectory(String workDirectory) {
    setWorkDirectory(workDirectory == null ? null : new File(workDirectory));
  }

  public Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  public boolean isPassParentEnvironment() {
    return myPassParentEnvironment;
  }

  public void setPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
  }

  public String getCommandLineString() {
    StringBuilder result = new StringBuilder(quote(myExePath));
    for (String parameter : myParameters.getList()) {
      result.append(' ').append(quote(parameter));
    }
    return result.toString();
  }

  /**
   * Quotes only values with a space and leaves inner quotes unescaped; the platform's version
   * escapes them.
   */
  private static String quote(String s) {
    return s.contains(" ") ? '"' + s + '"' : s;
  }

  /**
   * A null exe path makes ProcessBuilder throw NullPointerException here; the platform's version
   * throws ExecutionException first.
   */
  public Process createProcess() throws ExecutionException {
    List<String> command = new ArrayList<String>();
    command.add(myExePath);
    command.addAll(myParameters.getList());
    ProcessBuilder builder = new ProcessBuilder(command).directory(myWorkDirectory);
    if (!myPassParentEnvironment) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }
}
