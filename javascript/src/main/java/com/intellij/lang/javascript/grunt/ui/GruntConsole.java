/*
 * Runs grunt tasks in one console tab and reacts to how they end. runTask saves all documents and
 * records the request for rerun, then waits for pending console output before doing the real work.
 * That work fades the earlier output, builds the grunt command line and starts it with a killable
 * handler attached to the console, then folds the echoed command line. When the process ends, a
 * pooled thread finishes the local history action and refreshes the gruntfile's directory. For a
 * lone watch task, a listener passes stdout lines through two line-pattern state objects and
 * schedules a pass or fail notification; the toolbar's rerun action stops a live process and
 * restarts it only if it ends within three seconds.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.actions.StopProcessAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.grunt.GruntCliOptions;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.lang.javascript.grunt.structure.GruntTargetTask;
import com.intellij.lang.javascript.grunt.structure.GruntTask;
import com.intellij.lang.javascript.grunt.structure.GruntTaskList;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.Gray;
import com.intellij.ui.SideBorder;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntConsole {

  private static final Logger LOG = Logger.getInstance(GruntConsole.class);

  @NotNull private final Project myProject;
  @NotNull private final ConsoleViewImpl myConsoleView;
  @NotNull private final JPanel myPanel;
  @NotNull private final StopProcessAction myStopProcessAction;
  @NotNull private final ActionToolbar myActionToolbar;
  @NotNull private final TabInfo myTabInfo;

  /**
   * Handler of the most recent successful start. It is kept after the process ends, so non-null
   * also means an earlier run wrote to the console.
   */
  @Nullable private ProcessHandler myProcessHandler;
  /**
   * Open from process start until finishLocalHistoryAction clears it on the event thread.
   */
  @Nullable private LocalHistoryAction myCurrentLocalHistoryAction;
  /**
   * Set before the busy check in runTask, so even a rejected request becomes the rerun target.
   */
  @Nullable private Pair<GruntTaskList, GruntCliOptions> myLastRunTask;

  public GruntConsole(@NotNull Project project, @NotNull TabInfo tabInfo, @NotNull Disposable parentDisposable) {
    super();
    myProject = project;
    myTabInfo = tabInfo;
    // Registered with the parent disposable so it is disposed with it; isReadyForTask reports
    // false once that has happened.
    myConsoleView = new ConsoleViewImpl(project, GlobalSearchScope.allScope(project), false, true);
    Disposer.register(parentDisposable, myConsoleView);
    myPanel = new JPanel(new BorderLayout(0, 0));
    myPanel.setBorder(new SideBorder(UIUtil.getBorderColor(), SideBorder.TOP));
    JComponent consoleComponent = myConsoleView.getComponent();
    myPanel.add(consoleComponent, BorderLayout.CENTER);
    // Created without a handler; each successful start hands it the new handler.
    myStopProcessAction = new StopProcessAction("Stop", null, null);
    myActionToolbar = createActionToolbar();
    // Makes the toolbar's actions resolve their context against the console component.
    myActionToolbar.setTargetComponent(consoleComponent);
    myPanel.add(myActionToolbar.getComponent(), BorderLayout.WEST);
  }

  @NotNull
  private ActionToolbar createActionToolbar() {
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(new GruntTaskRestartAction());
    group.add(myStopProcessAction);

    for (AnAction action : myConsoleView.createConsoleActions()) {
      group.add(action);
    }

    // The false argument builds a vertical toolbar, which the constructor places on the panel's
    // west edge.
    return ActionManager.getInstance().createActionToolbar("unknown", group, false);
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * True only when the console is still alive, is not running, and no earlier process is still
   * alive. Callers should check this before runTask, which throws when busy.
   */
  public boolean isReadyForTask() {
    if (Disposer.isDisposed(myConsoleView)) {
      return false;
    }
    if (myConsoleView.isRunning()) {
      return false;
    }
    return !isProcessRunning();
  }

  @NotNull
  public TabInfo getTabInfo() {
    return myTabInfo;
  }

  @Nullable
  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  /**
   * Always runs on the event thread. Because the field is cleared, a second call before the next
   * start does nothing.
   */
  public void finishLocalHistoryAction() {
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        LocalHistoryAction currentLocalHistoryAction = myCurrentLocalHistoryAction;
        if (currentLocalHistoryAction != null) {
          currentLocalHistoryAction.finish();
        }
        myCurrentLocalHistoryAction = null;
      }
    });
  }

  /**
   * Builds a new grey content type on each call, lighter (120) under Darcula than on light themes
   * (85), used to fade the previous run's output.
   */
  private static ConsoleViewContentType getPrevOutputType() {
    Color foregroundColor = UIUtil.isUnderDarcula() ? Gray.get(120) : Gray.get(85);
    TextAttributes attributes = new TextAttributes(foregroundColor, null, null, EffectType.BOXED, Font.PLAIN);
    return new ConsoleViewContentType("FADE_TEXT", attributes);
  }

  /**
   * Saving documents first means grunt reads current editor contents from disk. The tab is renamed
   * at once, but the start is deferred until the console has flushed output still queued.
   */
  public void runTask(@NotNull final GruntTaskList taskList, @NotNull final GruntCliOptions cliOptions) {
    myLastRunTask = Pair.create(taskList, cliOptions);
    if (isProcessRunning()) {
      throw new RuntimeException("Process handler is busy");
    }

    FileDocumentManager.getInstance().saveAllDocuments();
    myTabInfo.setText(taskList.getName());
    myConsoleView.performWhenNoDeferredOutput(new Runnable() {
      @Override
      public void run() {
        runWhenNoDeferredOutput(taskList, cliOptions);
      }
    });
  }

  private void runWhenNoDeferredOutput(@NotNull GruntTaskList taskList, @NotNull GruntCliOptions cliOptions) {
    // The whole document is captured, cleared and reprinted in the faded style, so old runs stay
    // visible but look distinct from the new one.
    String prevOutput = myConsoleView.getEditor().getDocument().getText();
    myConsoleView.clear();
    myConsoleView.print(prevOutput, getPrevOutputType());
    myConsoleView.scrollToEnd();
    // A non-null handler means an earlier run's text is already there, so a blank line separates
    // the runs.
    if (myProcessHandler != null) {
      myConsoleView.print("\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    GeneralCommandLine commandLine = createCommandLine(taskList, cliOptions);
    final KillableColoredProcessHandler processHandler;
    try {
      processHandler = new KillableColoredProcessHandler(commandLine);
    }
    catch (ExecutionException e) {
      // On a start failure the command and error are echoed. No history action is opened and the
      // previous handler stays in place.
      myConsoleView.print("$ " + commandLine.getCommandLineString() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
      myConsoleView.print(e.getMessage() + "\n", ConsoleViewContentType.ERROR_OUTPUT);
      LOG.info("Can't run grunt task " + taskList.getName(), e);
      return;
    }
    myCurrentLocalHistoryAction = LocalHistory.getInstance().startAction("grunt " + taskList.getName());
    myConsoleView.print("$ ", ConsoleViewContentType.SYSTEM_OUTPUT);
    // Offset just past the prompt, where the command line text is expected to appear once the
    // process starts; foldCommandLine checks the text before folding.
    final int startFoldingOffset = myConsoleView.getContentSize();
    myConsoleView.attachToProcess(processHandler);
    // Both listeners are added before startNotify so they see every event, including termination.
    refreshAfterTermination(taskList.getStructure(), processHandler);
    installTerminationHandling(processHandler, taskList);
    processHandler.startNotify();
    foldCommandLine(commandLine, startFoldingOffset, taskList);
    // Stored only after a successful start; the stop action and toolbar then reflect the new
    // process.
    myProcessHandler = processHandler;
    myStopProcessAction.setProcessHandler(processHandler);
    myActionToolbar.updateActionsImmediately();
  }

  private void foldCommandLine(@NotNull final GeneralCommandLine commandLine,
                               final int startFoldingOffset,
                               @NotNull final GruntTaskList taskList) {
    // Deferred so the echoed command line is actually in the document. The fold is made only if
    // that exact text sits at the recorded offset, and it collapses to "grunt <task list name>".
    myConsoleView.performWhenNoDeferredOutput(new Runnable() {
      public void run() {
        Document document = myConsoleView.getEditor().getDocument();
        final String text = commandLine.getCommandLineString();
        if (CharArrayUtil.regionMatches(document.getCharsSequence(), startFoldingOffset, text)) {
          final int endFoldingOffset = startFoldingOffset + text.length();
          final FoldingModel foldingModel = myConsoleView.getEditor().getFoldingModel();
          foldingModel.runBatchFoldingOperation(new Runnable() {
            public void run() {
              final FoldRegion region = foldingModel.addFoldRegion(startFoldingOffset, endFoldingOffset, "grunt " + taskList.getName());
              // addFoldRegion can return null, for example when the range cannot be folded, so the
              // region is collapsed only when created.
              if (region != null) {
                region.setExpanded(false);
              }
            }
          });
        }
      }
    });
  }

  private void installTerminationHandling(@NotNull ProcessHandler processHandler, @NotNull GruntTaskList taskList) {
    ProcessTerminatedListener.attach(processHandler, myProject, "Process finished with exit code $EXIT_CODE$\n");
    // Listens for watch results only when the run is a lone watch task.
    GruntTask watchTask = getWatchTask(taskList);
    if (watchTask != null) {
      processHandler.addProcessListener(new WatchTaskListener(myProject, watchTask));
    }
  }

  @Nullable
  private static GruntTask getWatchTask(@NotNull GruntTaskList taskList) {
    // A run of two or more tasks, or an empty list, never counts as a watch run.
    List<GruntTask> tasks = taskList.getTasks();
    if (tasks.size() != 1) {
      return null;
    }
    GruntTask task = tasks.get(0);
    if (task instanceof GruntTargetTask) {
      GruntTargetTask targetTask = (GruntTargetTask)task;
      task = targetTask.getCoreTask();
    }
    // A target task counts when its core task is named watch. The original task is returned, so
    // the title line built later includes the target.
    return task.getName().equals("watch") ? tasks.get(0) : null;
  }

  @Nullable
  private VirtualFile getRefreshRoot(@NotNull String gruntfilePath) {
    File gruntfile = new File(gruntfilePath);
    VirtualFile gruntfileDir = LocalFileSystem.getInstance().findFileByIoFile(gruntfile.getParentFile());
    if (gruntfileDir != null && gruntfileDir.isValid()) {
      return gruntfileDir;
    }
    return myProject.getBaseDir();
  }

  private void refreshAfterTermination(@NotNull final GruntfileStructure structure, @NotNull ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      public void processTerminated(ProcessEvent event) {
        // Moves the VFS lookup and refresh off the thread that delivers the termination event.
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
          @Override
          public void run() {
            handleProcessTermination(structure);
          }
        });
      }
    });
  }

  private void handleProcessTermination(@NotNull GruntfileStructure structure) {
    // Nothing is done for a disposed project; otherwise the history action is closed and the root
    // is refreshed asynchronously and recursively.
    if (myProject.isDisposed()) {
      return;
    }
    VirtualFile root = getRefreshRoot(structure.getSystemDependentGruntfilePath());
    finishLocalHistoryAction();
    if (root != null) {
      RefreshQueue.getInstance().refresh(true, true, null, ModalityState.any(), root);
    }
  }

  private boolean isProcessRunning() {
    return myProcessHandler != null && !myProcessHandler.isProcessTerminated();
  }

  @NotNull
  private GeneralCommandLine createCommandLine(@NotNull GruntTaskList taskList, @NotNull GruntCliOptions cliOptions) {
    // Flags follow the template, then task names in list order. For example, force and verbose
    // with tasks a and b append "--force --verbose a b".
    GeneralCommandLine commandLine = GruntUtil.createTemplateGruntCommandLine(myProject, taskList.getStructure().getSystemDependentGruntfilePath(), false);
    if (cliOptions.isForce()) {
      commandLine.addParameter("--force");
    }
    if (cliOptions.isVerbose()) {
      commandLine.addParameter("--verbose");
    }
    for (GruntTask task : taskList.getTasks()) {
      commandLine.addParameter(task.getName());
    }
    return commandLine;
  }

  private void runLater(@NotNull final Pair<GruntTaskList, GruntCliOptions> info) {
    // Reruns on the event thread. runTask still throws if a process is alive, so this is only
    // called once none is.
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        runTask(info.first, info.second);
      }
    });
  }

  private static boolean isCompletedLine(@NotNull String line) {
    // Matches, for example, "Completed in 1.2s - Waiting...\n".
    return line.startsWith("Completed in ") && line.endsWith(" - Waiting...\n");
  }

  private static class WatchTaskListener extends ProcessAdapter {

    private final GruntNotifier myNotifier;
    /**
     * Holds stdout text received since the last newline-terminated chunk.
     */
    private final StringBuilder myBuffer = new StringBuilder();
    /**
     * Order matters: the first state to return a verdict wins, and later states do not see that
     * line.
     */
    private final GruntWatchTaskState[] myWatchTaskStates;

    private WatchTaskListener(@NotNull Project project, @NotNull GruntTask watchTask) {
      super();
      myNotifier = new GruntNotifier(project);
      myWatchTaskStates = new GruntWatchTaskState[] {
        new GruntWatchTaskVersion044State(),
        new GruntWatchTaskVersion061State(watchTask)
      };
      for (GruntWatchTaskState state : myWatchTaskStates) {
        state.init();
      }
    }

    @Override
    public void onTextAvailable(ProcessEvent event, Key outputType) {
      // Only stdout is inspected; system messages and stderr never affect the verdict.
      if (outputType == ProcessOutputTypes.SYSTEM || outputType == ProcessOutputTypes.STDERR) {
        return;
      }
      // A chunk that completes a line goes to onLine. Otherwise the buffered prefix goes to
      // onLinePrefix, so a prompt printed without a newline can still decide.
      String line = getWholeLine(event.getText());
      Boolean success = null;
      for (GruntWatchTaskState state : myWatchTaskStates) {
        if (line != null) {
          success = state.onLine(line);
        }
        else {
          success = state.onLinePrefix(myBuffer);
        }
        if (success != null) {
          break;
        }
      }
      // After any verdict, every state is reset so the next watch cycle starts fresh.
      if (success != null) {
        myNotifier.scheduleNotification(success);
        for (GruntWatchTaskState state : myWatchTaskStates) {
          state.init();
        }
      }
    }

    @Nullable
    private String getWholeLine(@NotNull String textToAppend) {
      if (textToAppend.length() > 0 && textToAppend.charAt(textToAppend.length() - 1) == '\n') {
        if (myBuffer.length() == 0) {
          return textToAppend;
        }
        myBuffer.append(textToAppend);
        String result = myBuffer.toString();
        myBuffer.setLength(0);
        return result;
      }
      myBuffer.append(textToAppend);
      return null;
    }

    @Override
    public void processTerminated(ProcessEvent event) {
      // The notifier is stopped when the watched process ends.
      myNotifier.stop();
    }
  }

  /**
   * onLine and onLinePrefix return null for no verdict yet, TRUE for passed and FALSE for failed.
   */
  private abstract static class GruntWatchTaskState {

    @Nullable
    public Boolean onLinePrefix(@NotNull StringBuilder linePrefix) {
      return null;
    }

    @Nullable
    public abstract Boolean onLine(@NotNull String line);

    public abstract void init();
  }

  /**
   * A warnings line or "Done, without errors." arms the state, and the next completed line gives
   * the verdict. Example: "Done, without errors.\n" then "Completed in 1s - Waiting...\n" returns
   * true.
   */
  private static class GruntWatchTaskVersion044State extends GruntWatchTaskState {

    private int myFailedState = 0;
    private int myPassedState = 0;

    @Override
    public void init() {
      myFailedState = 0;
      myPassedState = 0;
    }

    @Override
    @Nullable
    public Boolean onLine(@NotNull String line) {
      // Once failed, further warning lines are ignored; a later success line still replaces
      // failure with pass.
      if (myFailedState == 0 && ("Aborted due to warnings.\n".equals(line) || "Done, but with warnings.\n".equals(line))) {
        myFailedState = 1;
        myPassedState = 0;
        return null;
      }
      if (myPassedState == 0 && "Done, without errors.\n".equals(line)) {
        myFailedState = 0;
        myPassedState = 1;
        return null;
      }
      if (myFailedState == 1 || myPassedState == 1) {
        if (isCompletedLine(line)) {
          return myPassedState == 1;
        }
      }
      return null;
    }
  }

  private static class GruntWatchTaskVersion061State extends GruntWatchTaskState {

    /**
     * For a target task the title includes the target and core names; otherwise only the task
     * name.
     */
    private final String myWatchTaskTitleLine;
    private boolean myFailedTaskEncountered = false;
    private boolean myWatchTaskTitleMatched = false;
    /**
     * Not reset by init, so only the first title line in this listener's life is skipped; later
     * ones mark rerun cycles.
     */
    private boolean myWatchTaskTitleFirstMatchSkipped = false;

    public GruntWatchTaskVersion061State(GruntTask task) {
      if (task instanceof GruntTargetTask) {
        GruntTargetTask targetTask = (GruntTargetTask)task;
        myWatchTaskTitleLine = "Running \"" + targetTask.getName() + "\" (" + targetTask.getCoreTask().getName() + ") task\n";
      }
      else {
        myWatchTaskTitleLine = "Running \"" + task.getName() + "\" task\n";
      }
    }

    @Override
    public void init() {
      myFailedTaskEncountered = false;
      myWatchTaskTitleMatched = false;
    }

    @Override
    @Nullable
    public Boolean onLine(@NotNull String line) {
      // A failed-task warning records failure and clears the title flag, so a verdict needs the
      // title line again after it.
      if (line.startsWith("Warning: Task \"") && line.endsWith("\" failed.\n")) {
        myFailedTaskEncountered = true;
        myWatchTaskTitleMatched = false;
        return null;
      }
      if (line.equals(myWatchTaskTitleLine)) {
        if (!myWatchTaskTitleFirstMatchSkipped) {
          myWatchTaskTitleFirstMatchSkipped = true;
          myWatchTaskTitleMatched = false;
          return null;
        }
        myWatchTaskTitleMatched = true;
        return null;
      }
      // A completed line or bare "Waiting..." with no title since the last reset gives no verdict
      // and resets the flags.
      if (isCompletedLine(line)) {
        if (myWatchTaskTitleMatched) {
          return !myFailedTaskEncountered;
        }
        init();
        return null;
      }
      if ("Waiting...\n".equals(line)) {
        if (myWatchTaskTitleMatched) {
          return !myFailedTaskEncountered;
        }
        init();
        return null;
      }
      if ("Waiting...OK\n".equals(line)) {
        init();
        return null;
      }
      // An exit-error warning means failure at once, whatever the flags say.
      if (line.startsWith("Warning: Exited with error code")) {
        return false;
      }
      return null;
    }

    @Override
    @Nullable
    public Boolean onLinePrefix(@NotNull StringBuilder linePrefix) {
      // After a failure in a titled cycle, an unterminated "Waiting..." prompt yields failure
      // before its line ends.
      if (myFailedTaskEncountered && myWatchTaskTitleMatched) {
        if (StringUtil.equals("Waiting...", linePrefix)) {
          return false;
        }
      }
      return null;
    }
  }

  private class GruntTaskRestartAction extends AnAction implements DumbAware {

    @Override
    public void update(AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      ProcessHandler processHandler = myProcessHandler;
      // Shows a restart icon while a process is alive and an execute icon otherwise.
      boolean running = processHandler != null && !processHandler.isProcessTerminated();
      presentation.setIcon(running ? AllIcons.Actions.Restart : AllIcons.Actions.Execute);

      Pair<GruntTaskList, GruntCliOptions> lastRun = myLastRunTask;
      if (lastRun == null) {
        presentation.setText("Rerun");
        presentation.setEnabled(false);
      }
      else {
        GruntTaskList lastTaskList = lastRun.first;
        presentation.setText("Rerun " + lastTaskList.getName());
        // Disabled only while a process is being terminated, so a click cannot pile up another
        // stop.
        presentation.setEnabled(processHandler == null || !processHandler.isProcessTerminating());
      }
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      final Pair<GruntTaskList, GruntCliOptions> lastRun = myLastRunTask;
      if (lastRun == null) {
        return;
      }
      final ProcessHandler processHandler = myProcessHandler;
      // No live process means it can rerun at once.
      if (processHandler == null || processHandler.isProcessTerminated()) {
        runLater(lastRun);
        return;
      }
      // The listener removes itself so it acts once. It reruns only when termination completes
      // under three seconds after the click; a slower stop gives no rerun.
      final long startTime = System.nanoTime();
      processHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void processTerminated(ProcessEvent event) {
          processHandler.removeProcessListener(this);
          long durationNano = System.nanoTime() - startTime;
          if (durationNano < TimeUnit.SECONDS.toNanos(3)) {
            runLater(lastRun);
          }
        }
      });
      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        @Override
        public void run() {
          // Terminated on a pooled thread with a 1000 ms wait so the event thread is not blocked.
          ScriptRunnerUtil.terminateProcessHandler(processHandler, 1000, null);
        }
      });
    }
  }
}
