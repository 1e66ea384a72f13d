/*
 * Manages a tabbed panel of Grunt consoles. runTask reuses a console that is ready for a task:
 * first the selected tab, then the earliest one in the list, otherwise a new one. It runs the task
 * list there and selects that console's tab. A shared "Output" welcome tab is shown only while no
 * other tab exists, and addTabInfo and removeTab restore that rule after every change. Task-fetch
 * failures get separate "Error" tabs keyed by the error object's identity. Closing a running
 * console asks for confirmation first, and dispose terminates every live process.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ScriptRunnerUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.layout.impl.JBRunnerTabs;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.nodejs.BaseNodeJSFilter;
import com.intellij.lang.javascript.grunt.GruntCliOptions;
import com.intellij.lang.javascript.grunt.structure.GruntTaskList;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.FoldRegion;
import com.intellij.openapi.editor.FoldingModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.IdentityHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntConsoleManager implements Disposable {
  private final Project myProject;
  private final JBRunnerTabs myTabs;
  private final JPanel myMainPanel;
  private final TabInfo myWelcomeTabInfo;
  /**
   * Only consoles made by createConsole are listed here, in creation order; the welcome and error
   * tabs are not.
   */
  private final List<GruntConsole> myConsoles = ContainerUtil.newArrayList();
  /**
   * Keys are matched by reference, not equals, so hideError must receive the same instance that
   * was passed to showTaskFetchError.
   */
  private final IdentityHashMap<TaskFetchErrorInfo, SimpleTabWithConsole> myErrorInfoMap = ContainerUtil.newIdentityHashMap();

  public GruntConsoleManager(@NotNull Project project, @NotNull Disposable parentDisposable) {
    myProject = project;
    // Ties this manager's dispose to the parent's; the plain console views below are in turn
    // registered under this manager.
    Disposer.register(parentDisposable, this);
    myTabs = new JBRunnerTabs(project, ActionManager.getInstance(), IdeFocusManager.getInstance(project), parentDisposable);
    myTabs.getPresentation().setInnerInsets(new Insets(0, 0, 0, 1)).setPaintBorder(0, 0, 0, 0).setPaintFocus(false)
      .setRequestFocusOnLastFocusedComponent(true);
    myTabs.setNavigationActionsEnabled(true);
    myTabs.setTabDraggingEnabled(true);
    myTabs.getComponent().setBorder(IdeBorderFactory.createEmptyBorder(0, 2, 0, 0));

    myMainPanel = new JPanel(new BorderLayout(0, 0));
    myMainPanel.add(myTabs, BorderLayout.CENTER);

    // The welcome tab is built once and then re-added or removed by updateWelcomeTab instead of
    // being rebuilt.
    myWelcomeTabInfo = createWelcomeTabInfo(project);
    myTabs.addTab(myWelcomeTabInfo);
  }

  private TabInfo createWelcomeTabInfo(@NotNull Project project) {
    SimpleTabWithConsole tab = new SimpleTabWithConsole(project, "Output");
    tab.myConsoleView.print("Double click to run a task\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    return tab.myTabInfo;
  }

  @NotNull
  public JComponent getComponent() {
    return myMainPanel;
  }

  public void runTask(@NotNull GruntTaskList taskList, @NotNull GruntCliOptions cliOptions) {
    GruntConsole console = findOrCreateConsole();
    console.runTask(taskList, cliOptions);
    myTabs.select(console.getTabInfo(), true);
  }

  @NotNull
  private GruntConsole findOrCreateConsole() {
    // The selected tab may be the welcome or an error tab, in which case no console matches and
    // the search falls through to the list.
    final GruntConsole selectedConsole = findConsoleByTab(myTabs.getSelectedInfo());
    if (selectedConsole != null && selectedConsole.isReadyForTask()) {
      return selectedConsole;
    }

    for (GruntConsole console : myConsoles) {
      if (console.isReadyForTask()) {
        return console;
      }
    }

    return createConsole();
  }

  @Nullable
  private GruntConsole findConsoleByTab(@Nullable TabInfo tabInfo) {
    for (GruntConsole console : myConsoles) {
      if (console.getTabInfo() == tabInfo) {
        return console;
      }
    }
    return null;
  }

  @NotNull
  private GruntConsole createConsole() {
    // The TabInfo is created empty because the console takes it in its constructor; its component
    // is attached right after.
    TabInfo tabInfo = new TabInfo(null);
    GruntConsole console = new GruntConsole(myProject, tabInfo, this);
    tabInfo.setComponent(console.getComponent());

    final DefaultActionGroup tabActions = new DefaultActionGroup();
    tabActions.add(new CloseTab(console));
    tabInfo.setTabLabelActions(tabActions, "unknown");

    addTabInfo(tabInfo);

    myConsoles.add(console);
    return console;
  }

  private void addTabInfo(@NotNull TabInfo tabInfo) {
    myTabs.addTab(tabInfo);
    // Called after each add so the welcome tab goes away as soon as a real tab is present.
    updateWelcomeTab();
  }

  private void removeTab(@NotNull TabInfo tabInfo) {
    myTabs.removeTab(tabInfo);
    updateWelcomeTab();
  }

  private void updateWelcomeTab() {
    // The welcome tab counts toward the total: adding the first real tab gives 2 and removes it,
    // and removing the last real tab gives 0 and restores it.
    if (myTabs.getTabCount() == 0) {
      myTabs.addTab(myWelcomeTabInfo);
    }
    else {
      myTabs.removeTab(myWelcomeTabInfo);
    }
  }

  public void dispose() {
    myErrorInfoMap.clear();

    // A copy is taken so termination still reaches every console after the field list is cleared.
    List<GruntConsole> consoles = ContainerUtil.newArrayList(myConsoles);
    for (GruntConsole console : consoles) {
      console.finishLocalHistoryAction();
    }
    myConsoles.clear();

    terminateAllConsoles(consoles);
  }

  private static void terminateAllConsoles(@NotNull List<GruntConsole> consoles) {
    for (GruntConsole console : consoles) {
      final ProcessHandler processHandler = console.getProcessHandler();
      if (processHandler != null && !processHandler.isProcessTerminated()) {
        // Each live process is terminated with a 1000 ms timeout; already finished or
        // never-started consoles are skipped.
        ScriptRunnerUtil.terminateProcessHandler(processHandler, 1000, null);
      }
    }
  }

  public void showTaskFetchError(@NotNull TaskFetchErrorInfo errorInfo) {
    SimpleTabWithConsole tab = new SimpleTabWithConsole(myProject, "Error");
    tab.myTabInfo.setIcon(AllIcons.General.Error);
    fillErrorConsole(tab.myConsoleView, errorInfo);

    addTabInfo(tab.myTabInfo);
    // false selects the error tab without requesting focus.
    myTabs.select(tab.myTabInfo, false);

    myErrorInfoMap.put(errorInfo, tab);
  }

  private static void fillErrorConsole(@NotNull final ConsoleViewImpl consoleView, @NotNull TaskFetchErrorInfo errorInfo) {
    // Output order is the command line, then the process output with its exit code, then the error
    // message.
    consoleView.print(errorInfo.getCommandLine().getCommandLineString() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    final ProcessOutput processOutput = errorInfo.getProcessOutput();
    if (processOutput != null) {
      printError(consoleView, processOutput.getStdout(), processOutput.getStderr());

      // The exit code line appears only when process output was captured.
      consoleView.print("\nProcess finished with exit code " + processOutput.getExitCode() + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    final String errorMessage = errorInfo.getErrorMessage();
    if (errorMessage != null) {
      consoleView.print(errorMessage, ConsoleViewContentType.ERROR_OUTPUT);
    }
  }

  /**
   * Folds lines related to our task ["_intellij_grunt_tasks_fetcher"] in output
   */
  private static void printError(@NotNull final ConsoleViewImpl consoleView, @NotNull String stdout, @NotNull String stderr) {
    // The fetcher's own run is the text from the start of the first start anchor to the end of the
    // next end anchor after it.
    String startAnchor = "Running \"_intellij_grunt_tasks_fetcher\" task";
    String endAnchor = "Done, without errors.";
    int startInd = stdout.indexOf(startAnchor);

    TextRange textRange = null;

    if (startInd >= 0) {
      // The end anchor is searched only after the whole start anchor, so a "Done" line that
      // precedes it is ignored.
      int endInd = stdout.indexOf(endAnchor, startInd + startAnchor.length());
      if (endInd > 0) {
        // Example: start anchor at offset 10 and end anchor at 80 give the range [10, 101), since
        // the end anchor is 21 characters long.
        endInd += endAnchor.length();
        textRange = TextRange.create(startInd, endInd);
      }
    }

    final ConsoleViewContentType type = ConsoleViewContentType.ERROR_OUTPUT;
    if (textRange != null) {
      // stderr comes first, then stdout with the fetcher block cut out; the block is appended at
      // the end so it forms one foldable region.
      String text = stderr + stdout.substring(0, textRange.getStartOffset()) + stdout.substring(textRange.getEndOffset());

      final String foldedText = textRange.substring(stdout);
      final String printedText;
      // A trailing blank line is shortened by one newline before the block, and that newline is
      // added after it: "err\n\n" becomes "err\n" + block + "\n".
      if (text.endsWith("\n\n")) {
        printedText = text.substring(0, text.length() - 1) + foldedText + "\n";
      }
      else {
        printedText = text + foldedText;
      }
      consoleView.print(printedText, type);
      // Console printing is buffered, so the fold is added only after the text has reached the
      // editor document.
      consoleView.performWhenNoDeferredOutput(new Runnable() {
        @Override
        public void run() {
          String text = consoleView.getEditor().getDocument().getText();
          // The block is found by text search because document offsets differ from offsets in
          // printedText; the command line is printed before it.
          final int startFoldingOffset = text.indexOf(foldedText);
          final int endFoldingOffset = startFoldingOffset + foldedText.length();

          if (startFoldingOffset >= 0) {
            final FoldingModel foldingModel = consoleView.getEditor().getFoldingModel();
            foldingModel.runBatchFoldingOperation(new Runnable() {
              @Override
              public void run() {
                // The fold shows the start anchor as its placeholder and starts collapsed; a null
                // region means the fold could not be added.
                final FoldRegion region = foldingModel.addFoldRegion(startFoldingOffset, endFoldingOffset, startAnchor);
                if (region != null) {
                  region.setExpanded(false);
                }
              }
            });
          }
        }
      });
    }
    else {
      // With no complete fetcher block, stderr and stdout are printed unchanged in that order.
      consoleView.print(stderr + stdout, type);
    }
  }

  public void hideError(@NotNull TaskFetchErrorInfo errorInfo) {
    // remove yields null for an unknown or already hidden error, so repeated calls do nothing.
    SimpleTabWithConsole tab = myErrorInfoMap.remove(errorInfo);
    if (tab != null) {
      removeTab(tab.myTabInfo);
      // The view is disposed here instead of waiting for the manager's disposal.
      Disposer.dispose(tab.myConsoleView);
    }
  }

  public void removeAllConsoles() {
    // Live processes are counted only to decide whether to ask and to word the question: 1 gives
    // "task", 2 gives "tasks".
    int runningTasks = 0;
    for (GruntConsole console : myConsoles) {
      ProcessHandler handler = console.getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) {
        runningTasks++;
      }
    }
    if (runningTasks > 0) {
      String taskWord = (runningTasks == 1) ? "task" : "tasks";
      int result = Messages.showYesNoDialog(myProject, "Grunt " + taskWord + " will be terminated. Proceed?",
                                            "Close Grunt Console", Messages.getQuestionIcon());
      // Any answer other than OK cancels, leaving all consoles and processes untouched.
      if (result != Messages.OK) return;
    }
    // Only console tabs are removed; error tabs stay, and the welcome tab returns once no tab is
    // left.
    terminateAllConsoles(myConsoles);
    for (GruntConsole console : myConsoles) {
      removeTab(console.getTabInfo());
    }
    myConsoles.clear();
  }

  /**
   * Close button placed on each console tab's label.
   */
  private class CloseTab extends AnAction {
    private final GruntConsole myConsole;

    public CloseTab(@NotNull GruntConsole console) {
      myConsole = console;
    }

    public void update(AnActionEvent e) {
      e.getPresentation().setIcon(AllIcons.Actions.Close);
      e.getPresentation().setHoveredIcon(AllIcons.Actions.CloseHovered);
      e.getPresentation().setVisible(true);
    }

    public void actionPerformed(AnActionEvent e) {
      // The tab and list entry are dropped only when there is no live process or the user agreed
      // to terminate it.
      if (terminateProcess()) {
        removeTab(myConsole.getTabInfo());
        myConsoles.remove(myConsole);
      }
    }

    private boolean terminateProcess() {
      ProcessHandler handler = myConsole.getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) {
        int close = Messages.showYesNoDialog(myProject, "Grunt task will be terminated. Proceed?",
                                             "Close Grunt Console", Messages.getQuestionIcon());

        boolean terminate = (close == Messages.OK);
        if (terminate) {
          ScriptRunnerUtil.terminateProcessHandler(handler, 1000, null);
        }
        return terminate;
      }
      // No process or an already finished one closes without asking.
      return true;
    }
  }

  /**
   * Plain console tab used for the welcome and error tabs; it is never added to myConsoles.
   */
  private class SimpleTabWithConsole {
    private final ConsoleViewImpl myConsoleView;
    private final TabInfo myTabInfo;

    private SimpleTabWithConsole(@NotNull Project project, @NotNull String title) {
      myConsoleView = new ConsoleViewImpl(project, GlobalSearchScope.allScope(project), true, true);
      myConsoleView.addMessageFilter(new BaseNodeJSFilter(project, false));
      // The view is disposed together with this manager unless hideError disposes it earlier.
      Disposer.register(GruntConsoleManager.this, myConsoleView);
      JPanel panel = new JPanel(new BorderLayout());
      // The top border separates the console from the tab strip.
      panel.setBorder(new SideBorder(UIUtil.getBorderColor(), SideBorder.TOP));
      panel.add(myConsoleView.getComponent(), BorderLayout.CENTER);

      myTabInfo = new TabInfo(panel);
      myTabInfo.setText(title);
    }
  }
}
