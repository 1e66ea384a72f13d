/*
 * Process handler for a remote JschProcess that passes the process and its command line text
 * unchanged to OSProcessHandler.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.process.OSProcessHandler;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;

import org.jetbrains.annotations.NotNull;

public class BaseRemoteProcessHandler extends OSProcessHandler {
  public BaseRemoteProcessHandler(@NotNull JschProcess process, @NotNull String commandLine) {
    super(process, commandLine);
  }
}
