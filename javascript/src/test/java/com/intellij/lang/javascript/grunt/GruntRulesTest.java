/*
 * Tests Grunt logic below the UI. It checks search top hits built from a cached Gruntfile
 * structure, saving and loading the manager's persisted state, and the watch listener that turns
 * console text into passed or failed Event Log notifications. The structure is built by hand, with
 * the alias task build, the core task copy with targets dist and dev, and the core task watch.
 */
package com.intellij.lang.javascript.grunt;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.grunt.structure.GruntAliasTask;
import com.intellij.lang.javascript.grunt.structure.GruntCoreTask;
import com.intellij.lang.javascript.grunt.structure.GruntTask;
import com.intellij.lang.javascript.grunt.structure.GruntfileStructure;
import com.intellij.lang.javascript.grunt.ui.GruntConsole;
import com.intellij.notification.EventLog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.Key;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class GruntRulesTest extends GruntProjectTestCase {

  private GruntfileStructure structure() {
    GruntfileStructure structure = new GruntfileStructure(gruntfile());
    structure.addAliasTask(new GruntAliasTask(structure, "build"));
    structure.addCoreTask(new GruntCoreTask(structure, "copy", Arrays.asList("dist", "dev")));
    structure.addCoreTask(new GruntCoreTask(structure, "watch", Collections.<String>emptyList()));
    return structure;
  }

  private List<String> topHits(String pattern) {
    List<String> hits = new ArrayList<String>();
    // Each hit is a map entry keyed by its action; only the action's template text is kept.
    new GruntTopHitProvider().consumeTopHits(pattern, hit -> hits.add(((AnAction)((Map.Entry<?, ?>)hit).getKey()).getTemplatePresentation().getText()));
    return hits;
  }

  @Test
  public void topHitsMatchTaskAndTargetNamesByPrefix() throws Exception {
    open(true);
    GruntfileManager manager = GruntfileManager.getInstance(myProject);
    // Before a structure is cached there are no hits, even though a Gruntfile exists.
    assertEquals(Collections.emptyList(), topHits("run "));
    manager.setCachedStructure(gruntfile(), structure());
    // Core tasks come first, each followed by its targets, then the alias tasks.
    assertEquals(Arrays.asList("Run 'copy' task", "Run 'copy:dist' task", "Run 'copy:dev' task", "Run 'watch' task", "Run 'build' task"),
                 topHits("run "));
    // Matching ignores case and accepts a pattern with or without the word run. de matches the
    // target name dev, giving copy:dev.
    assertEquals(Arrays.asList("Run 'build' task"), topHits("Run BU"));
    assertEquals(Arrays.asList("Run 'build' task"), topHits("bu"));
    assertEquals(Arrays.asList("Run 'copy:dev' task"), topHits("run de"));
    assertEquals(Collections.emptyList(), topHits("run x"));
  }

  @Test
  public void stateKeepsValidGruntfilesAndTheirTasks() throws Exception {
    open(true);
    GruntfileManager manager = GruntfileManager.getInstance(myProject);
    manager.setCachedStructure(gruntfile(), structure());
    // The snapshot holds the alias task names and, for each multi-task, its targets; multi-task 0
    // is copy.
    GruntfileManager.ManagerState state = manager.getState();
    assertFalse(state.isInitial());
    GruntfileManager.GruntfileState gruntfileState = state.getGruntfileStates().get(0);
    assertEquals(Arrays.asList("build"), gruntfileState.getAliasTasks());
    assertEquals(Arrays.asList("dist", "dev"), gruntfileState.getMultiTasks().get(0).getTargets());

    // One entry points at a path that does not exist and one at the real Gruntfile with no tasks.
    // Loading keeps only the existing file, caches no structure, and reports not initial despite
    // the flag.
    GruntfileManager.GruntfileState missing = new GruntfileManager.GruntfileState();
    missing.setPath(new File(myDir, "gone/Gruntfile.js").getPath());
    GruntfileManager.GruntfileState noTasks = new GruntfileManager.GruntfileState();
    noTasks.setPath(gruntfile().getPath());
    state.setGruntfileStates(Arrays.asList(missing, noTasks));
    state.setInitial(true);
    manager.loadState(state);
    assertEquals(Arrays.asList(gruntfile()), manager.getGruntfiles());
    assertNull(manager.getCachedStructure(gruntfile()));
    assertFalse(manager.isInitial());

    // With no Gruntfile list at all, the manager reports initial and holds no Gruntfiles.
    state.setGruntfileStates(null);
    manager.loadState(state);
    assertTrue(manager.isInitial() && manager.getGruntfiles().isEmpty());
  }

  private ProcessAdapter watchListener(GruntTask watchTask) throws Exception {
    // The listener is a nested class of GruntConsole reached by reflection. Its constructor takes
    // the project and the task, and setAccessible lifts the access check.
    Class<?> listenerClass = Class.forName(GruntConsole.class.getName() + "$WatchTaskListener");
    Constructor<?> constructor = listenerClass.getDeclaredConstructor(com.intellij.openapi.project.Project.class, GruntTask.class);
    constructor.setAccessible(true);
    return (ProcessAdapter)constructor.newInstance(myProject, watchTask);
  }

  private String watchResult(ProcessAdapter listener, Key outputType, String... output) throws Exception {
    // Counting before feeding the output lets only notifications from this call be examined.
    int before = EventLog.getNotifications(myProject).size();
    for (String text : output) {
      listener.onTextAvailable(new ProcessEvent(null, text, 0), outputType);
    }
    // The sleep and an empty onEdt round trip give the listener time to post its notification and
    // the event queue time to handle it. At most one new notification may appear per call.
    Thread.sleep(600);
    onEdt(() -> null);
    int after = EventLog.getNotifications(myProject).size();
    assertTrue(after - before <= 1);
    return after == before ? null : EventLog.getNotifications(myProject).get(before).getContent();
  }

  @Test
  public void watchOutputOfGrunt044Decides() throws Exception {
    open(true);
    // Core task 1 is watch, in the order structure() adds tasks.
    ProcessAdapter listener = watchListener(structure().getCoreTasks().get(1));
    String completed = "Completed in 0.3s at Thu Dec 17 2026 - Waiting...\n";
    // The two chunks join to read Done, without errors., so the listener must collect text across
    // chunks. Followed by the completion line, that yields passed.
    assertEquals("Task \"watch\" passed", watchResult(listener, ProcessOutputTypes.STDOUT, "Done, with", "out errors.\n", completed));
    assertEquals("Task \"watch\" failed", watchResult(listener, ProcessOutputTypes.STDOUT, "Aborted due to warnings.\n", completed));
    // Text on STDERR leads to no notification.
    assertNull(watchResult(listener, ProcessOutputTypes.STDERR, "Done, without errors.\n"));
    // A completion line with no result text since the last one logs nothing.
    assertNull(watchResult(listener, ProcessOutputTypes.STDOUT, completed));
    // Output under a key other than STDOUT or STDERR is still read, and Done, but with warnings.
    // counts as failed.
    assertEquals("Task \"watch\" failed", watchResult(listener, Key.create("colour"), "Done, but with warnings.\n", completed));
  }

  @Test
  public void watchOutputOfGrunt061Decides() throws Exception {
    open(true);
    // The listener watches copy:dist, yet the expected messages still name watch.
    ProcessAdapter listener = watchListener(structure().getCoreTasks().get(0).getTargetTasks().get(0));
    String title = "Running \"copy:dist\" (copy) task\n";
    // The same title and Waiting... pair yields nothing the first time and passed the second time,
    // so the listener keeps state between calls.
    assertNull(watchResult(listener, ProcessOutputTypes.STDOUT, title, "Waiting...\n"));
    assertEquals("Task \"watch\" passed", watchResult(listener, ProcessOutputTypes.STDOUT, title, "Waiting...\n"));
    // A task-failure warning before the title gives failed, even when Waiting... has no trailing
    // newline.
    assertEquals("Task \"watch\" failed",
                 watchResult(listener, ProcessOutputTypes.STDOUT, "Warning: Task \"check\" failed.\n", title, "Waiting..."));
    // A blank line, a line that only begins with Waiting..., and a Waiting... line produce
    // nothing.
    assertNull(watchResult(listener, ProcessOutputTypes.STDOUT, "\n", "Waiting...OK\n", "Waiting...\n"));
    // A warning about an exit code gives failed on its own, with no Waiting... line after it.
    assertEquals("Task \"watch\" failed", watchResult(listener, ProcessOutputTypes.STDOUT, "Warning: Exited with error code 3\n"));
  }
}
