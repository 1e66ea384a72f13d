// Stand-in for the host platform's project: a directory, its services and its settings folder .idea.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.components.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ProjectImpl extends ComponentManagerImpl implements Project {
  private final File myBaseDir;
  private volatile boolean myDisposed;

  public ProjectImpl(File baseDir) {
    super(new File(baseDir, ".idea"));
    myBaseDir = baseDir.getAbsoluteFile().toPath().normalize().toFile();
  }

  public String getName() {
    return myBaseDir.getName();
  }

  public String getBasePath() {
    return myBaseDir.getPath().replace(File.separatorChar, '/');
  }

  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByIoFile(myBaseDir);
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public boolean isDefault() {
    return false;
  }

  /**
   * True from construction until disposal, because no startup phase is tracked.
   */
  public boolean isInitialized() {
    return !myDisposed;
  }

  public void dispose() {
    myDisposed = true;
  }

  @Override
  public String toString() {
    return "Project " + getBasePath();
  }
}
