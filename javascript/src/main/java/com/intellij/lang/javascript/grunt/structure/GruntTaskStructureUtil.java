/*
 * Runs grunt against a Gruntfile with a bundled fetcher task added, and turns what it prints into
 * a GruntfileStructure. The package-level overload copies the fetcher script to a temp directory,
 * points grunt at it, runs with a timeout and then deletes the script. It cuts stdout between the
 * two marker strings, takes the quoted strings from each line and adds alias or core tasks in
 * output order; every failure becomes a GruntTaskFetchException.
 */
package com.intellij.lang.javascript.grunt.structure;

import com.google.common.io.Resources;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.javascript.grunt.GruntUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Asks grunt for the tasks of a Gruntfile by running it with a fetcher task that prints them, one
 * JSON array of strings a line: ["alias", name] or ["core", name, targets...].
 */
public class GruntTaskStructureUtil {

  private static final String FETCHER_TASK = "_intellij_grunt_tasks_fetcher";
  private static final String BEGIN = "IJ_GRUNT_TASKS_BEGIN";
  private static final String END = "IJ_GRUNT_TASKS_END";
  /**
   * Matches one double-quoted JSON string with backslash escapes and captures its content without
   * the quotes; a backslash always pairs with the next character, so the content never ends in a
   * lone backslash, which unescape relies on.
   */
  private static final Pattern JSON_STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
  private static final int TIMEOUT_MILLIS = 30000;

  private GruntTaskStructureUtil() {
  }

  @NotNull
  public static GruntfileStructure fetchStructure(@NotNull VirtualFile gruntfile) throws GruntTaskFetchException {
    // Going through File turns the VFS path's forward slashes into the platform separator.
    String gruntfilePath = new File(gruntfile.getPath()).getPath();
    return fetchStructure(gruntfile, GruntUtil.createTemplateGruntCommandLine(null, gruntfilePath, true));
  }

  @NotNull
  static GruntfileStructure fetchStructure(@NotNull VirtualFile gruntfile, @NotNull GeneralCommandLine commandLine)
    throws GruntTaskFetchException {
    File fetcherFile = null;
    ProcessOutput output;
    try {
      fetcherFile = new File(Files.createTempDirectory("grunt-tasks-fetcher").toFile(), FETCHER_TASK + ".js");
      Files.write(fetcherFile.toPath(), Resources.toByteArray(GruntTaskStructureUtil.class.getResource(FETCHER_TASK + ".js")));
      // This changes the given command line; the trailing fetcher name makes grunt run that task
      // instead of the default one.
      commandLine.addParameters("--tasks", fetcherFile.getParent(), FETCHER_TASK);
      output = new CapturingProcessHandler(commandLine).runProcess(TIMEOUT_MILLIS);
    }
    catch (ExecutionException e) {
      throw new GruntTaskFetchException(commandLine, null, e);
    }
    catch (IOException e) {
      // A failure creating the temp file or copying the resource leaves neither output nor cause.
      throw new GruntTaskFetchException(commandLine, null, null);
    }
    finally {
      if (fetcherFile != null) {
        // The file is deleted first, then its directory, since deleting a directory only works
        // once it is empty.
        fetcherFile.delete();
        fetcherFile.getParentFile().delete();
      }
    }
    String stdout = output.getStdout();
    int begin = stdout.indexOf(BEGIN);
    int end = stdout.indexOf(END);
    // grunt still runs the fetcher when the Gruntfile fails to load, and then finds no tasks.
    if (begin < 0 || end < begin || stdout.contains("Loading \"" + gruntfile.getName() + "\" tasks...ERROR")) {
      throw new GruntTaskFetchException(commandLine, output, null);
    }
    GruntfileStructure structure = new GruntfileStructure(gruntfile);
    for (String line : stdout.substring(begin + BEGIN.length(), end).split("\n")) {
      List<String> items = new ArrayList<String>();
      Matcher matcher = JSON_STRING.matcher(line);
      while (matcher.find()) {
        items.add(unescape(matcher.group(1)));
      }
      if (items.size() < 2) {
        continue;
      }
      // Any first string other than alias means a core task: ["core","copy","main"] gives core
      // task copy with the target task copy:main.
      if (items.get(0).equals("alias")) {
        structure.addAliasTask(new GruntAliasTask(structure, items.get(1)));
      }
      else {
        structure.addCoreTask(new GruntCoreTask(structure, items.get(1), items.subList(2, items.size())));
      }
    }
    return structure;
  }

  @NotNull
  private static String unescape(@NotNull String jsonString) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < jsonString.length(); i++) {
      char c = jsonString.charAt(i);
      if (c == '\\') {
        c = jsonString.charAt(++i);
        if (c == 'u') {
          c = (char)Integer.parseInt(jsonString.substring(i + 1, i + 5), 16);
          i += 4;
        }
        else if ("bfnrt".indexOf(c) >= 0) {
          c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
        }
      }
      result.append(c);
    }
    return result.toString();
  }
}
