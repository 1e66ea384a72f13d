/*
 * Runs each configured task as an external process with a time limit, shows a balloon notification
 * when it fails, then refreshes the task's output paths in the local file system. While an output
 * is being refreshed, its file: URL sits in a concurrent set, so inRefreshState can report that
 * refresh to callers, including ones on other threads. Tasks run one after another on the calling
 * thread, and every step blocks until it finishes.
 */
package com.intellij.plugins.watcher;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TaskRunner {
  private static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup("File Watchers", NotificationDisplayType.BALLOON, true, null);
  /**
   * Splits the argument string. A double-quoted run becomes one argument without its quotes (group
   * 1); otherwise each run of non-space characters is one argument (group 2). For example, -o "out
   * dir" x.js gives -o, out dir and x.js. A quote with no closing partner stays part of its word.
   */
  private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");
  /**
   * The limit on one task's process, in milliseconds, passed to runProcess.
   */
  private static final int TIMEOUT_MILLIS = 60000;
  /**
   * Holds the URLs only while their refresh runs, because the finally block removes each one even
   * if the refresh throws.
   */
  private final Set<String> myRefreshingUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

  public static TaskRunner getInstance() {
    return ServiceManager.getService(TaskRunner.class);
  }

  public boolean inRefreshState(@NotNull String fileUrl) {
    return myRefreshingUrls.contains(fileUrl);
  }

  /**
   * A nonzero exit or an ExecutionException turns into a notification and does not stop the later
   * tasks in the list.
   */
  public void runTasksForFile(@NotNull DataContext context, @NotNull List<TaskOptions> options) {
    for (TaskOptions task : options) {
      runTask(context, task);
    }
  }

  private void runTask(@NotNull DataContext context, @NotNull TaskOptions task) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.setExePath(TaskUtils.expandMacros(task.getProgram(), context));
    Matcher argument = ARGUMENT.matcher(task.getArguments());
    while (argument.find()) {
      // Macros are expanded after splitting, one argument at a time, so a macro whose value
      // contains spaces still stays one argument.
      commandLine.addParameter(TaskUtils.expandMacros(argument.group(1) != null ? argument.group(1) : argument.group(2), context));
    }
    commandLine.setWorkDirectory(TaskUtils.expandMacros(TaskUtils.getWorkingDir(task), context));
    String error;
    try {
      ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess(TIMEOUT_MILLIS);
      // Exit code 0 counts as success even if stderr has text. Otherwise the message holds the
      // code, then stderr followed by stdout.
      error = output.getExitCode() == 0 ? null : "exit code " + output.getExitCode() + "\n" + output.getStderr() + output.getStdout();
    }
    catch (ExecutionException e) {
      error = e.getMessage();
    }
    if (error != null) {
      Project project = CommonDataKeys.PROJECT.getData(context);
      NOTIFICATION_GROUP.createNotification(task.getName() + ": " + commandLine.getCommandLineString() + ": " + error, MessageType.ERROR)
        .notify(project);
    }
    // Outputs are refreshed whether or not the task failed.
    for (String path : TaskUtils.getOutputPaths(task)) {
      File output = new File(TaskUtils.expandMacros(path, context));
      String url = "file://" + output.getAbsolutePath().replace(File.separatorChar, '/');
      myRefreshingUrls.add(url);
      try {
        LocalFileSystem.getInstance().refreshAndFindFileByIoFile(output);
      }
      finally {
        myRefreshingUrls.remove(url);
      }
    }
  }
}
