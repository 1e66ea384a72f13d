/*
 * Shared setup for watcher tests. open writes copy.sh and the task config into a fresh temporary
 * project folder and opens it, and tests then use the file and polling helpers below. runs() reads
 * the script's log back with the project prefix stripped, so tests compare it against runsFor
 * lists. After each test every open project is closed.
 */
package com.intellij.plugins.watcher;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Opens, the way the launcher does, a project whose watcherTasks.xml holds a task for *.txt that runs copy.sh: it copies
 * the file into out/ and logs "start" and "end" lines for each run.
 */
public abstract class WatcherTestCase {
  /**
   * $1 is the file path and $2 the log path, matching the task's arguments. The 0.2 second sleep
   * between the two log lines widens the window in which overlapping runs would interleave.
   */
  private static final String SCRIPT = "echo \"start $1\" >> \"$2\"\nmkdir -p out && cp \"$1\" out/\nsleep 0.2\necho \"end $1\" >> \"$2\"\n";
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  protected File myDir;
  protected File myLog;
  protected Project myProject;

  protected Project open(boolean immediateSync, String scope) throws Exception {
    // Points the IDE config directory into this test's temporary folder, which the rule deletes
    // afterwards.
    System.setProperty("idea.config.path", myTemp.getRoot().getPath());
    myDir = myTemp.newFolder("project");
    // The log sits beside the project folder, not inside it, so appending to it raises no events
    // in the project.
    myLog = new File(myTemp.getRoot(), "runs.log");
    write("copy.sh", SCRIPT);
    // Element and option names mirror the serialized TaskList and the TaskOptions properties. The
    // scope is inserted raw, so an empty string means no scope, and the arguments pass $FilePath$
    // and the log path as $1 and $2.
    write(".idea/watcherTasks.xml",
          "<project>\n  <component name=\"ProjectTasksOptions\">\n    <tasks>\n      <TaskOptions>\n" +
          "        <option name=\"name\" value=\"Copy to out\"/>\n        <option name=\"fileExtension\" value=\"txt\"/>\n" +
          "        <option name=\"scope\" value=\"" + scope + "\"/>\n        <option name=\"program\" value=\"sh\"/>\n" +
          "        <option name=\"arguments\" value=\"copy.sh $FilePath$ " + myLog.getPath() + "\"/>\n" +
          "        <option name=\"output\" value=\"out/$FileName$\"/>\n" +
          "        <option name=\"immediateSync\" value=\"" + immediateSync + "\"/>\n      </TaskOptions>\n    </tasks>\n" +
          "  </component>\n</project>\n");
    myProject = ProjectManager.getInstance().loadAndOpenProject(myDir.getPath());
    myProject.getBaseDir();
    return myProject;
  }

  @After
  public void tearDown() {
    // Closes every open project, not only the one this test opened.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      ProjectManager.getInstance().closeProject(project);
    }
  }

  protected File write(String path, String text) throws Exception {
    File file = new File(myDir, path);
    // Missing parent folders are created, so a nested path such as dir/inner/b.txt takes one call,
    // and an existing file is overwritten.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  protected String read(String path) throws Exception {
    File file = new File(myDir, path);
    // Gives null rather than throwing when the file is absent or is a directory, so waitFor
    // conditions can poll before a copy exists.
    return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
  }

  protected VirtualFile find(String path) {
    return LocalFileSystem.getInstance().findFileByIoFile(new File(myDir, path));
  }

  protected List<String> runs() throws Exception {
    List<String> result = new ArrayList<String>();
    // With no log there are no runs yet. Each line loses the project path and slash, so it reads
    // like start a.txt.
    if (!myLog.isFile()) return result;
    for (String line : Files.readAllLines(myLog.toPath())) {
      result.add(line.replace(myDir.getPath() + "/", ""));
    }
    return result;
  }

  protected List<String> runsFor(String... paths) {
    List<String> result = new ArrayList<String>();
    // Each path adds a start line and then an end line, so a.txt gives start a.txt, end a.txt.
    for (String path : paths) Collections.addAll(result, "start " + path, "end " + path);
    return result;
  }

  /**
   * The list carries the result out of the lambda. A checked exception is wrapped in a
   * RuntimeException, which invokeAndWait rethrows inside an InvocationTargetException.
   */
  protected static <T> T onEdt(Callable<T> callable) throws Exception {
    List<T> result = new ArrayList<T>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.add(callable.call());
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    return result.get(0);
  }

  protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // Polls every 100 ms for up to 100 tries, about ten seconds, then fails with the description.
    for (int i = 0; i < 100; i++) {
      if (condition.call()) return;
      Thread.sleep(100);
    }
    throw new AssertionError("Timed out waiting for " + what);
  }

  /**
   * Returns once the log stayed the same across a full second and holds an even number of lines,
   * so no run is left with a start but no end.
   */
  protected void waitForQuiet() throws Exception {
    List<String> runs;
    do {
      runs = runs();
      Thread.sleep(1000);
    }
    while (!runs.equals(runs()) || runs.size() % 2 != 0);
  }
}
