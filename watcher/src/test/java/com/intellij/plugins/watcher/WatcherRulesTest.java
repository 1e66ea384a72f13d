/*
 * Tests the rules that pick tasks for a file, mark task outputs as generated and expand macros.
 * They also cover how created files and directories are queued and how a failed run is reported.
 * The base class opens a project with a txt copy task. The first test adds a second task to the
 * live list and queries ProjectTasksOptions directly, while the others watch the run log and the
 * event log.
 */
package com.intellij.plugins.watcher;

import com.intellij.notification.EventLog;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.ProjectTasksOptions;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.plugins.watcher.util.TaskUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class WatcherRulesTest extends WatcherTestCase {
  /**
   * Writes an empty file so the VFS can find it, then returns the names of the matching tasks in
   * list order.
   */
  private List<String> taskNames(String path) throws Exception {
    write(path, "");
    List<String> names = new ArrayList<String>();
    for (TaskOptions task : ProjectTasksOptions.getInstance(myProject).findTasksForFile(find(path))) names.add(task.getName());
    return names;
  }

  @Test
  public void tasksMatchByFileTypeAndScopeButNotTheirOwnOutput() throws Exception {
    open(false, "src/**");
    TaskOptions minify = new TaskOptions();
    minify.setName("Minify");
    minify.setFileExtension("TXT");
    minify.setWorkingDir("$FileDir$");
    minify.setOutput("$FileNameWithoutExtension$.min.txt");
    ProjectTasksOptions.getInstance(myProject).getTasks().add(minify);

    // Case is ignored both ways: the txt task matches .TXT, and the TXT task matches .txt.
    assertEquals(Arrays.asList("Copy to out", "Minify"), taskNames("src/deep/a.TXT"));
    // This path is Minify's own output, so only the copy task applies.
    assertEquals(Arrays.asList("Copy to out"), taskNames("src/a.min.txt"));
    assertEquals(Arrays.asList("Minify"), taskNames("a.txt"));
    assertEquals(Collections.emptyList(), taskNames("src/notes.md"));
    // A directory whose name ends in .txt still gets no task.
    new File(myDir, "src/dir.txt").mkdir();
    assertEquals(Collections.emptyList(), ProjectTasksOptions.getInstance(myProject).findTasksForFile(find("src/dir.txt")));

    assertTrue(TaskUtils.isGenerated(find("src/a.min.txt")));
    write("out/a.txt", "");
    assertTrue(TaskUtils.isGenerated(find("out/a.txt")));
    assertFalse(TaskUtils.isGenerated(find("a.txt")));
    assertFalse(TaskUtils.isGenerated(LocalFileSystem.getInstance().findFileByIoFile(myLog.getParentFile())));

    VirtualFile file = find("src/deep/a.TXT");
    // Each known macro expands for src/deep/a.TXT, and the unknown $Other$ stays as written.
    assertEquals(myDir.getPath() + "|" + myDir.getPath() + "/src/deep|" + file.getPath() + "|a.TXT|a|TXT|$Other$",
                 TaskUtils.expandMacros("$ProjectFileDir$|$FileDir$|$FilePath$|$FileName$|$FileNameWithoutExtension$|$FileExt$|$Other$",
                                        TaskUtils.getContext(myProject, file)));
  }

  @Test
  public void createdFilesRunOnceEachInTurnAndCreatedDirectoriesAreWalkedWithoutSymlinks() throws Exception {
    open(false, "");
    File elsewhere = myTemp.newFolder("elsewhere");
    Files.write(new File(elsewhere, "linked.txt").toPath(), new byte[0]);
    List<String> created = new ArrayList<String>(Collections.singletonList("new/deep/z.txt"));
    for (int i = 0; i < 10; i++) created.add("x" + i + ".txt");
    for (String path : created) write(path, "");
    // The link leads out of the project to a folder holding linked.txt, and a run for that file
    // would break the counts below.
    Files.createSymbolicLink(new File(myDir, "new/link").toPath(), elsewhere.toPath());
    LocalFileSystem.getInstance().refresh(false);
    // 22 lines are 11 files run once each: z.txt inside newly created nested folders, plus x0.txt
    // to x9.txt.
    waitFor("the runs", () -> runs().size() == 22);
    waitForQuiet();

    List<String> runs = runs();
    assertEquals(22, runs.size());
    assertEquals(new HashSet<String>(runsFor(created.toArray(new String[0]))), new HashSet<String>(runs));
    // Each start line must be followed directly by its own end line, so no two runs overlap.
    for (int i = 0; i < runs.size(); i += 2) {
      assertEquals(runs.get(i).replace("start", "end"), runs.get(i + 1));
    }
  }

  @Test
  public void failedRunIsReportedInTheEventLog() throws Exception {
    open(false, "");
    // Without the script, sh exits non-zero. The notification must name the task, the expanded
    // command line and the exit code.
    new File(myDir, "copy.sh").delete();
    write("a.txt", "");
    LocalFileSystem.getInstance().refresh(false);
    waitFor("a notification", () -> !EventLog.getNotifications(myProject).isEmpty());
    String content = EventLog.getNotifications(myProject).get(0).getContent();
    assertTrue(content, content.startsWith("Copy to out: sh copy.sh " + myDir.getPath() + "/a.txt") && content.contains("exit code "));
  }
}
