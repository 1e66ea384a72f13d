/*
 * Parameters of a run configuration for a program that is started and then debugged. It gives the
 * raw and effective executable path, the effective working directory and the input path.
 * computeDebugAddress works out the socket address for the debugger and may fail with
 * ExecutionException.
 */
package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.ExecutionException;

import java.net.InetSocketAddress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DebuggableProcessRunConfiguration extends CommonProgramRunConfigurationParameters {
  @Nullable
  String getExePath();

  @Nullable
  String getInputPath();

  @NotNull
  InetSocketAddress computeDebugAddress() throws ExecutionException;

  @Nullable
  String getEffectiveWorkingDirectory();

  @Nullable
  String getEffectiveExePath();

  @NotNull
  String correctExePath(@NotNull String exePath);
}
