/*
 * Runs the generator helper against an SDK and reads back what it reports. Subclasses decide how
 * processes are run through the two abstract methods. listBinaries builds the generator3.py
 * listing command and runs it through getProcessOutput from the interpreter's folder, adding the
 * virtualenv PATH when there is one. It then parses stdout into a ListBinariesResult. prepare and
 * finishSkeletonsGeneration are empty hooks that subclasses may fill.
 */
package com.jetbrains.python.sdk.skeletons;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.jetbrains.python.PythonHelpersLocator;
import com.jetbrains.python.sdk.InvalidSdkException;
import com.jetbrains.python.sdk.PythonSdkType;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class PySkeletonGenerator {
  protected static final Logger LOG = Logger.getInstance(PySkeletonGenerator.class);
  /**
   * Set once at construction; the sdk and currentFolder arguments are not kept here.
   */
  private final String mySkeletonsPath;

  public PySkeletonGenerator(String skeletonsPath, Sdk sdk, String currentFolder) {
    mySkeletonsPath = skeletonsPath;
  }

  public String getSkeletonsPath() {
    return mySkeletonsPath;
  }

  public void prepare() {
  }

  public void finishSkeletonsGeneration() {
  }

  public boolean exists(String name) {
    return new File(name).exists();
  }

  public boolean deleteOrLog(@NotNull File item) {
    boolean deleted = item.delete();
    // A failed delete is only logged as a warning; the caller acts on the returned flag.
    if (!deleted) LOG.warn("Can't delete " + item);
    return deleted;
  }

  /** @param env "NAME=value" entries added to the environment, or null */
  protected abstract ProcessOutput getProcessOutput(String homePath, String[] commandLine, String[] env, int timeout)
    throws InvalidSdkException;

  protected abstract ProcessHandler getProcessHandler(Project project, GeneralCommandLine commandLine) throws InvalidSdkException;

  /** generator3.py -L prints its version, then "module TAB path" lines up to END. */
  @NotNull
  public ListBinariesResult listBinaries(@NotNull Sdk sdk, @NotNull String extraSysPath) throws InvalidSdkException {
    String homePath = sdk.getHomePath();
    String[] cmd = {homePath, PythonHelpersLocator.getHelperPath("generator3.py"), "-v", "-L", "-s", extraSysPath};
    // The working folder is the interpreter's parent, and the extra environment is null unless an
    // activate script sits beside the interpreter.
    ProcessOutput output = getProcessOutput(new File(homePath).getParent(), cmd, PythonSdkType.getVirtualEnvAdditionalEnv(homePath), 60000);
    // A zero exit with no stdout also fails, because the first line must carry the version.
    if (output.getExitCode() != 0 || output.getStdoutLines().isEmpty()) {
      throw new InvalidSdkException("failed to run generator3.py for " + homePath + ", exit code " + output.getExitCode() + ": " + output.getStderr());
    }
    Iterator<String> lines = output.getStdoutLines().iterator();
    // The first line is the generator version; "1.0" gives 1*256+0 = 256, and a line not shaped
    // major.minor gives 0.
    ListBinariesResult result = new ListBinariesResult(SkeletonVersionChecker.fromVersionString(lines.next().trim()));
    // Lines are trimmed, and reading stops at an END line or at the end of output, so anything
    // after END is ignored.
    for (String line; lines.hasNext() && !"END".equals(line = lines.next().trim()); ) {
      String[] fields = line.split("\t");
      // A repeated module name replaces the earlier path but keeps its first position in the
      // LinkedHashMap.
      result.modules.put(fields[0], new PySkeletonRefresher.PyBinaryItem(fields[1]));
    }
    return result;
  }

  public static class ListBinariesResult {
    public final int generatorVersion;
    /**
     * Module name to binary item, in the order the generator listed them.
     */
    public final Map<String, PySkeletonRefresher.PyBinaryItem> modules = new LinkedHashMap<String, PySkeletonRefresher.PyBinaryItem>();

    public ListBinariesResult(int generatorVersion) {
      this.generatorVersion = generatorVersion;
    }
  }
}
