package com.jetbrains.javascript.debugger.execution;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.ExecutionException;

import java.net.InetSocketAddress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A run configuration that starts an executable on an input file, with program parameters, a working directory and
 * environment variables, and that can be given an address for a debugger to connect to.
 */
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
