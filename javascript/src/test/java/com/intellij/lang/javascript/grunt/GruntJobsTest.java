/*
 * Drives the Grunt tool window end to end, with grunt itself running against a temporary project.
 * The tests cover availability with and without a Gruntfile, opening the console, the task tree
 * and its load errors, running, rerunning, stopping and closing task consoles, watch
 * notifications, search hits, and state kept across a reopen. Most tests call open, then
 * openConsole, then waitForTasks in that order, because the panel, tabs and tree exist only after
 * the console is shown and grunt has reported its tasks.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.ide.SearchTopHitProvider;
import com.intellij.notification.EventLog;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.KeyStroke;

import org.junit.Test;

import static org.junit.Assert.*;

public class GruntJobsTest extends GruntProjectTestCase {

  /**
   * Looked up by id on each call; it is null when the project has no Gruntfile.
   */
  private ToolWindow toolWindow() {
    return ToolWindowManager.getInstance(myProject).getToolWindow("Grunt");
  }

  private void waitForTasks() throws InterruptedException {
    // The Alias tasks group row appears only once grunt has listed the tasks, so it marks loading
    // as finished.
    waitFor("tasks", () -> treeRows().contains("Alias tasks"));
  }

  @Test
  public void toolWindowIsAvailableOnlyWithGruntfile() throws Exception {
    // With no Gruntfile, no Grunt window is registered. After closing and reopening with one, the
    // window exists and is available but stays hidden until the console is opened.
    open(false);
    assertNull(toolWindow());
    close();
    open(true);
    assertTrue(toolWindow().isAvailable());
    assertFalse(toolWindow().isVisible());
  }

  @Test
  public void openGruntConsoleFromMainMenuOrOnGruntfile() throws Exception {
    open(true);
    openConsole();
    assertTrue(toolWindow().isVisible() && toolWindow().isActive());
    // Tab set 0 lists the Gruntfiles; opening from the main menu selects the only one.
    assertEquals("Gruntfile.js", tabs(0).getSelectedInfo().getText());

    AnAction action = ActionManager.getInstance().getAction("OpenGruntConsole");
    // In the project-view place with the content pane as context, the action is expected to be
    // disabled.
    assertFalse(onEdt(() -> ActionUtil.performIfEnabled(action, ActionPlaces.PROJECT_VIEW_POPUP, myFrame.getContentPane())));
    toolWindow().hide(null);
    // The second JList found in the frame holds files. Selecting the Gruntfile there enables the
    // action, and running it again reuses the Gruntfile tab rather than adding one.
    @SuppressWarnings("unchecked") JList<VirtualFile> files = find(myFrame, JList.class).get(1);
    onEdt(() -> { files.setSelectedValue(gruntfile(), false); return null; });
    assertTrue(onEdt(() -> ActionUtil.performIfEnabled(action, ActionPlaces.PROJECT_VIEW_POPUP, files)));
    assertTrue(toolWindow().isVisible());
    assertEquals(1, tabs(0).getTabCount());
  }

  @Test
  public void treeShowsFetchedTasksErrorsAndJumpsToSource() throws Exception {
    open(true);
    openConsole();
    waitForTasks();
    // These are all rows after every node has been expanded, read in display order from the
    // rendered labels; the first row shows the project directory's name.
    assertEquals(Arrays.asList("Gruntfile.js (" + myDir.getName() + ")", "Alias tasks", "build", "default", "Tasks",
                               "watch", "scripts", "copy", "dist", "dev", "check", "fail"), treeRows());

    // F4 on the Gruntfile row must open Gruntfile.js, and it must be the only open editor.
    onEdt(() -> { tree().setSelectionRow(0); pressKey(tree(), KeyStroke.getKeyStroke("F4")); return null; });
    assertEquals(Arrays.asList(gruntfile()), Arrays.asList(FileEditorManager.getInstance(myProject).getOpenFiles()));

    // The broken Gruntfile makes the reload fail. The tree then shows an error row, and the
    // console tab set switches to an Error tab holding grunt's loading output.
    write("Gruntfile.js", "module.exports = function (grunt) { grunt.registerTask('a', [ ; };");
    click(panel(), "Reload tasks");
    waitFor("error", () -> treeRows().contains("Cannot load grunt tasks"));
    assertEquals("Error", tabs(1).getSelectedInfo().getText());
    assertTrue(consoleText().contains("Loading \"Gruntfile.js\" tasks...ERROR"));

    // Closing the Gruntfile tab unregisters the file, after which the tool window is no longer
    // available.
    click(tabs(0), "x");
    assertTrue(GruntfileManager.getInstance(myProject).getGruntfiles().isEmpty());
    assertFalse(toolWindow().isAvailable());
  }

  @Test
  public void runsTasksInConsolesWithOptionsRerunStopAndClose() throws Exception {
    open(true);
    openConsole();
    waitForTasks();
    // Both toggles are on, so the console text of the run is expected to show --force, --verbose.
    click(panel(), "Set --force option");
    click(panel(), "Set --verbose option");
    runRow("default");
    waitFor("default", () -> consoleText().contains("Process finished with exit code 0"));
    assertEquals("default", tabs(1).getSelectedInfo().getText());
    String text = consoleText();
    assertTrue(text, text.startsWith("$ grunt default\n"));
    assertTrue(text, text.contains("--force, --verbose"));
    assertTrue(text, text.contains("Done, without errors."));

    click(panel(), "Rerun default");
    // split yields one more piece than there are marker occurrences, so 3 pieces means two
    // finished runs. Trailing empty pieces are dropped, so the count holds only while text follows
    // the last marker.
    waitFor("rerun", () -> consoleText().split("Process finished").length == 3);

    runRow("watch");
    waitFor("watch", () -> consoleText().contains("Waiting..."));
    click(panel(), "Stop");
    // Four pieces means three "Process finished" lines in the selected console.
    waitFor("stop", () -> consoleText().split("Process finished").length == 4);

    click(panel(), "Rerun watch");
    // The argument to split is a regex, so the dots are escaped; 3 pieces means two Waiting...
    // lines.
    waitFor("watch again", () -> consoleText().split("Waiting\\.\\.\\.").length == 3);
    List<String> questions = new ArrayList<String>();
    // The test dialog records each question and answers NO, so closing the running watch tab
    // leaves it open. The ternary gives the same answer either way, so the add counts only for its
    // side effect.
    Messages.setTestDialog(message -> questions.add(message) ? Messages.NO : Messages.NO);
    click(tabs(1), "x");
    assertEquals("watch", tabs(1).getSelectedInfo().getText());
    // Answering OK lets the close terminate the task, and the selection falls back to the Output
    // tab.
    Messages.setTestDialog(message -> questions.add(message) ? Messages.OK : Messages.OK);
    click(tabs(1), "x");
    assertEquals(Arrays.asList("Grunt task will be terminated. Proceed?", "Grunt task will be terminated. Proceed?"), questions);
    assertEquals("Output", tabs(1).getSelectedInfo().getText());

    runRow("watch");
    waitFor("watch", () -> consoleText().contains("Waiting..."));
    Messages.setTestDialog(message -> questions.add(message) ? Messages.NO : Messages.NO);
    // Close answered with NO hides the window but keeps the watch console; answered with OK, it
    // ends the task and removes the tab. Index 3 is the question that was answered OK.
    click(panel(), "Close");
    assertFalse(toolWindow().isVisible());
    assertEquals("watch", tabs(1).getSelectedInfo().getText());
    Messages.setTestDialog(message -> questions.add(message) ? Messages.OK : Messages.OK);
    click(panel(), "Close");
    assertEquals("Output", tabs(1).getSelectedInfo().getText());
    assertEquals("Grunt task will be terminated. Proceed?", questions.get(3));
  }

  @Test
  public void watchTaskReportsPassedAndFailed() throws Exception {
    open(true);
    openConsole();
    waitForTasks();
    runRow("watch");
    waitFor("watch", () -> consoleText().contains("Waiting..."));
    // Each call writes state.txt and waits until the watch run logs the given Event Log message.
    changeUntilLogged("still ok", "Task \"watch\" passed");
    changeUntilLogged("fail", "Task \"watch\" failed");
  }

  /** Writes the watched file again every 3 seconds, in case the first change came before the watch began. */
  private void changeUntilLogged(String text, String message) throws Exception {
    // This allows up to 300 polls 100 ms apart, 30 seconds in all. Appending i to the text makes
    // each rewrite differ from the one before.
    for (int i = 0; i < 300 && !log().contains(message); i++) {
      if (i % 30 == 0) write("state.txt", text + i);
      Thread.sleep(100);
    }
    // Passing the console text as the failure message shows the watch output when the wait fails.
    assertTrue(consoleText(), log().contains(message));
  }

  private List<String> log() {
    List<String> result = new ArrayList<String>();
    // Collects the content of each Event Log notification for the project, in the order EventLog
    // returns them.
    for (Notification notification : EventLog.getNotifications(myProject)) result.add(notification.getContent());
    return result;
  }

  @Test
  public void searchRunsCachedTask() throws Exception {
    open(true);
    openConsole();
    waitForTasks();
    List<Object> hits = new ArrayList<Object>();
    // The first registered top-hit provider is used. The query run def is expected to match only
    // the cached default task, and each hit is a map entry whose key is the action.
    SearchTopHitProvider provider = new ExtensionPointName<SearchTopHitProvider>("com.intellij.search.topHitProvider").getExtensions()[0];
    provider.consumeTopHits("run def", hits::add);
    assertEquals(1, hits.size());
    AnAction action = (AnAction)((Map.Entry<?, ?>)hits.get(0)).getKey();
    assertEquals("Run 'default' task", action.getTemplatePresentation().getText());
    // Running the hit's action from the search place starts the task, just as the tree does.
    assertTrue(onEdt(() -> ActionUtil.performIfEnabled(action, "SearchEverywhere", myFrame.getContentPane())));
    waitFor("default", () -> consoleText().contains("Process finished with exit code 0"));
  }

  @Test
  public void gruntfilesAndCachedTasksAreRestoredAndDeletedGruntfileRemoved() throws Exception {
    open(true);
    openConsole();
    waitForTasks();
    // Closing saves the workspace, which must hold the alias task. After a reopen the cached
    // structure is back without waitForTasks, so the tree shows default at once.
    close();
    assertTrue(new String(Files.readAllBytes(new File(myDir, ".idea/workspace.xml").toPath()), StandardCharsets.UTF_8)
                 .contains("<alias-task>default</alias-task>"));
    reopen();
    assertNotNull(GruntfileManager.getInstance(myProject).getCachedStructure(gruntfile()));
    openConsole();
    assertTrue(treeRows().contains("default"));
    assertTrue(new File(myDir, "Gruntfile.js").delete());
    // Passing false refreshes synchronously, so the deletion has been seen before the manager and
    // panel are checked.
    LocalFileSystem.getInstance().refresh(false);
    assertTrue(GruntfileManager.getInstance(myProject).getGruntfiles().isEmpty());
    assertNull(panel());
  }
}
