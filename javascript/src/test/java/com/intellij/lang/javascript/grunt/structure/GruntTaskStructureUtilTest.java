/*
 * Runs a real grunt executable against Gruntfiles written into fresh temporary folders and checks
 * the task structure, or the failure, that GruntTaskStructureUtil reports. createGruntfile writes
 * the script beside a node_modules symlink, and fetch builds the template grunt command line
 * before swapping in the executable path. One test parses a bundled Gruntfile into alias tasks,
 * core tasks and their targets. The other checks that a failed load keeps grunt's output, while a
 * failed launch keeps only the cause.
 */
package com.intellij.lang.javascript.grunt.structure;

import com.google.common.base.MoreObjects;
import com.google.common.io.Resources;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.lang.javascript.grunt.ui.TaskFetchErrorInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Runs real grunt 0.4.5 from the node_modules named by GRUNT_NODE_MODULES (default ../.tools/node_modules).
 */
public class GruntTaskStructureUtilTest {

  /**
   * GRUNT_NODE_MODULES overrides the relative default, and the path is made absolute because it
   * later becomes the target of a symlink inside a temporary folder.
   */
  private static final File NODE_MODULES =
    new File(MoreObjects.firstNonNull(System.getenv("GRUNT_NODE_MODULES"), "../.tools/node_modules")).getAbsoluteFile();
  /**
   * This is the default executable handed to fetch; the failure test passes a name that does not
   * exist instead.
   */
  private static final String GRUNT = new File(NODE_MODULES, ".bin/grunt").getPath();

  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @Test
  public void fetchesAliasTasksCoreTasksAndTargets() throws Exception {
    String text = Resources.toString(getClass().getResource("/grunt/Gruntfile.js"), StandardCharsets.UTF_8);
    GruntfileStructure structure = fetch(createGruntfile(text), GRUNT);
    assertEquals("[build, default]", names(structure.getAliasTasks()));
    // Core tasks come back in this order, so the indexes below pick out watch, copy and fail.
    assertEquals("[watch, copy, check, fail]", names(structure.getCoreTasks()));
    assertEquals("[watch:scripts]", names(structure.getCoreTasks().get(0).getTargetTasks()));
    assertEquals("[copy:dist, copy:dev]", names(structure.getCoreTasks().get(1).getTargetTasks()));
    assertEquals("[]", names(structure.getCoreTasks().get(3).getTargetTasks()));
    // The default task must be the very same object as the second alias task, not an equal copy.
    assertSame(structure.getAliasTasks().get(1), structure.findDefaultTask());
  }

  @Test
  public void failuresKeepOutputOrLaunchError() throws Exception {
    // The unterminated array makes the Gruntfile fail to load, although grunt itself starts.
    VirtualFile broken = createGruntfile("module.exports = function (grunt) { grunt.registerTask('a', [ ; };");
    try {
      fetch(broken, GRUNT);
      fail();
    }
    catch (GruntTaskFetchException e) {
      // Because the process ran, there is no cause; the failure is only visible in stdout, and no
      // error message is derived for the user.
      assertNull(e.getCause());
      assertTrue(e.getProcessOutput().getStdout().contains("Loading \"Gruntfile.js\" tasks...ERROR"));
      assertNull(TaskFetchErrorInfo.create(e).getErrorMessage());
    }
    try {
      // Here the executable cannot be launched at all, so no process output exists and the cause
      // carries the launch error.
      fetch(broken, "grunt-not-installed");
      fail();
    }
    catch (GruntTaskFetchException e) {
      assertNull(e.getProcessOutput());
      assertTrue(e.getCause().getMessage().contains("error=2"));
      assertTrue(TaskFetchErrorInfo.create(e).getErrorMessage().contains("npm install -g grunt-cli"));
    }
  }

  private VirtualFile createGruntfile(String text) throws IOException {
    File dir = myTemp.newFolder();
    // The symlink gives every Gruntfile folder the same node_modules without copying it.
    Files.createSymbolicLink(new File(dir, "node_modules").toPath(), NODE_MODULES.toPath());
    File gruntfile = new File(dir, "Gruntfile.js");
    Files.write(gruntfile.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return LocalFileSystem.getInstance().findFileByIoFile(gruntfile);
  }

  private static GruntfileStructure fetch(VirtualFile gruntfile, String gruntExePath) throws GruntTaskFetchException {
    // Passing the path through File converts it to the platform's separators before it goes on the
    // command line.
    String path = new File(gruntfile.getPath()).getPath();
    GeneralCommandLine commandLine = GruntUtil.createTemplateGruntCommandLine(null, path, true);
    // The exe path is overwritten after the template is built, so any executable name can be
    // tested with the same arguments.
    commandLine.setExePath(gruntExePath);
    return GruntTaskStructureUtil.fetchStructure(gruntfile, commandLine);
  }

  /**
   * Returns the task names in List.toString form, for example "[copy:dist, copy:dev]", and "[]"
   * for an empty list.
   */
  private static String names(List<? extends GruntTask> tasks) {
    List<String> names = new ArrayList<String>();
    for (GruntTask task : tasks) {
      names.add(task.getName());
    }
    return names.toString();
  }
}
