/*
 * Unit tests for PyRemoteInterpreterManagerImpl.remap, which rewrites a command line for a remote
 * interpreter through path mappings. The first test checks which Script parameters and environment
 * entries get mapped and which stay as they are. The second checks that a Windows interpreter path
 * gives backslash separators and semicolon lists.
 */
package com.jetbrains.python.remote;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.util.PathMappingSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PyRemoteRemapTest {
  /**
   * Builds a python command with the given Script group parameters and work directory, which may
   * be null.
   */
  private static GeneralCommandLine commandLine(File workDir, String... script) {
    GeneralCommandLine commandLine = new GeneralCommandLine("python");
    commandLine.getParametersList().addParamsGroup("Script").addParameters(script);
    commandLine.setWorkDirectory(workDir);
    return commandLine;
  }

  private static PathMappingSettings mapping(File local, String remote) {
    PathMappingSettings mappings = new PathMappingSettings();
    mappings.addMapping(local.getPath(), remote);
    return mappings;
  }

  @Test
  public void scriptParametersAndPathVariablesAreMappedOtherParametersStay() throws IOException {
    File local = Files.createTempDirectory("project").toFile();
    // main.py exists in the work directory, so the relative name is expected to be resolved and
    // mapped.
    Files.write(new File(local, "main.py").toPath(), new byte[0]);
    GeneralCommandLine commandLine = commandLine(local, "main.py", local + "/in.txt", "plain");
    // A path in a group other than Script must stay local.
    commandLine.getParametersList().addParamsGroup("Other").addParameters(local + "/x");
    // Only the local entry of PYTHONPATH is mapped, while /opt/lib passes through unchanged.
    commandLine.getEnvironment().put("PYTHONPATH", local + File.pathSeparator + "/opt/lib");
    // PYCHARM_PROJECT_ROOTS is expected to be mapped as a path too.
    commandLine.getEnvironment().put("PYCHARM_PROJECT_ROOTS", local.getPath());
    PyRemoteInterpreterManagerImpl.remap(new PyRemoteSdkAdditionalData("/usr/bin/python3"), commandLine, mapping(local, "/srv/app"));
    assertEquals(Arrays.asList("/srv/app/main.py", "/srv/app/in.txt", "plain", local + "/x"), commandLine.getParametersList().getList());
    assertEquals("/srv/app:/opt/lib", commandLine.getEnvironment().get("PYTHONPATH"));
    assertEquals("/srv/app", commandLine.getEnvironment().get("PYCHARM_PROJECT_ROOTS"));

    // a relative script that is not in the work directory stays as it is; an empty environment gets nothing
    commandLine = commandLine(local, "missing.py");
    PyRemoteInterpreterManagerImpl.remap(new PyRemoteSdkAdditionalData("/usr/bin/python3"), commandLine, mapping(local, "/srv/app"));
    assertEquals(Collections.singletonList("missing.py"), commandLine.getParametersList().getList());
    assertEquals(Collections.emptyMap(), commandLine.getEnvironment());
  }

  @Test
  public void windowsInterpreterGetsBackslashesAndSemicolons() throws IOException {
    File local = Files.createTempDirectory("project").toFile();
    // No work directory, and an absolute script path under the mapped folder.
    GeneralCommandLine commandLine = commandLine(null, local + "/pkg/main.py");
    commandLine.getEnvironment().put("PYTHONPATH", local + File.pathSeparator + local + "/lib");
    // With a C:\ interpreter and remote root, the script becomes C:\app\pkg\main.py and the
    // PYTHONPATH entries are joined with a semicolon.
    PyRemoteInterpreterManagerImpl.remap(new PyRemoteSdkAdditionalData("C:\\Python\\python.exe"), commandLine, mapping(local, "C:\\app"));
    assertEquals(Collections.singletonList("C:\\app\\pkg\\main.py"), commandLine.getParametersList().getList());
    assertEquals("C:\\app;C:\\app\\lib", commandLine.getEnvironment().get("PYTHONPATH"));
  }
}
