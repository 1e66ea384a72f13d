/*
 * Holds one watcher task's settings as mutable strings that default to empty, plus an
 * immediate-sync flag, behind bean accessors that the persisted-state serializer reads and writes.
 * isWatching holds the only logic: it decides from a file's extension and its project-relative
 * path whether the task applies.
 */
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.FileSystems;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

/** A watcher task; its arguments, working directory and ';'-separated output paths may hold macros such as $FilePath$. */
public class TaskOptions {
  private String myName = "";
  private String myFileExtension = "";
  private String myScope = "";
  private String myProgram = "";
  private String myArguments = "";
  private String myWorkingDir = "";
  private String myOutput = "";
  private boolean myImmediateSync;

  public boolean isWatching(@NotNull VirtualFile file, @NotNull String relativePath) {
    return myFileExtension.equalsIgnoreCase(file.getExtension()) &&
           (myScope.isEmpty() || FileSystems.getDefault().getPathMatcher("glob:" + myScope).matches(Paths.get(relativePath)));
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getFileExtension() {
    return myFileExtension;
  }

  public void setFileExtension(String fileExtension) {
    myFileExtension = fileExtension;
  }

  public String getScope() {
    return myScope;
  }

  public void setScope(String scope) {
    myScope = scope;
  }

  public String getProgram() {
    return myProgram;
  }

  public void setProgram(String program) {
    myProgram = program;
  }

  public String getArguments() {
    return myArguments;
  }

  public void setArguments(String arguments) {
    myArguments = arguments;
  }

  public String getWorkingDir() {
    return myWorkingDir;
  }

  public void setWorkingDir(String workingDir) {
    myWorkingDir = workingDir;
  }

  public String getOutput() {
    return myOutput;
  }

  public void setOutput(String output) {
    myOutput = output;
  }

  public boolean isImmediateSync() {
    return myImmediateSync;
  }

  public void setImmediateSync(boolean immediateSync) {
    myImmediateSync = immediateSync;
  }
}
