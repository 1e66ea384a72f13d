/*
 * Warns the user that a file cannot be debugged because no remote URL is set for it. The warning
 * is a notification in the "JavaScript Debugger" group, titled with the file's name, and it is
 * shown in the project of the process's current session.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.javascript.debugger.JSDebuggerBundle;
import com.intellij.notification.Notification;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class RemoteUrlMappingHelper {
  private final JSDebugProcess<?> myProcess;

  public RemoteUrlMappingHelper(@NotNull JSDebugProcess<?> process) {
    myProcess = process;
  }

  public void fireNonDebuggableFileNotification(@NotNull VirtualFile file) {
    new Notification("JavaScript Debugger", file.getName(), JSDebuggerBundle.message("error.message.remote.url.is.not.specified"), MessageType.WARNING)
      .notify(myProcess.getSession().getProject());
  }
}
