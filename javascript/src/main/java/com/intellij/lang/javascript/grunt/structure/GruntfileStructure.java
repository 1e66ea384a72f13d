/*
 * Holds the alias and core tasks read from one Gruntfile and answers lookups over them. Tasks are
 * appended through the add methods. The getters return the internal lists themselves, in insertion
 * order, so changes a caller makes to them show up here.
 */
package com.intellij.lang.javascript.grunt.structure;

import com.google.common.collect.Iterables;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntfileStructure {

  @NotNull private final VirtualFile myGruntfile;
  @NotNull private final List<GruntAliasTask> myAliasTasks = new ArrayList<GruntAliasTask>();
  @NotNull private final List<GruntCoreTask> myCoreTasks = new ArrayList<GruntCoreTask>();

  public GruntfileStructure(@NotNull VirtualFile gruntfile) {
    myGruntfile = gruntfile;
  }

  @NotNull
  public VirtualFile getGruntfile() {
    return myGruntfile;
  }

  @NotNull
  public List<GruntAliasTask> getAliasTasks() {
    return myAliasTasks;
  }

  @NotNull
  public List<GruntCoreTask> getCoreTasks() {
    return myCoreTasks;
  }

  public void addAliasTask(@NotNull GruntAliasTask task) {
    myAliasTasks.add(task);
  }

  public void addCoreTask(@NotNull GruntCoreTask task) {
    myCoreTasks.add(task);
  }

  /**
   * Alias tasks are searched before core tasks, so an alias named "default" wins over a core task
   * with the same name. The match is exact and case-sensitive.
   */
  @Nullable
  public GruntTask findDefaultTask() {
    for (GruntTask task : Iterables.<GruntTask>concat(myAliasTasks, myCoreTasks)) {
      if (task.getName().equals("default")) {
        return task;
      }
    }
    return null;
  }

  /**
   * Rewrites the slash-separated virtual path with the platform's separator, e.g.
   * "C:/p/Gruntfile.js" becomes "C:\p\Gruntfile.js" on Windows.
   */
  @NotNull
  public String getSystemDependentGruntfilePath() {
    return new File(myGruntfile.getPath()).getPath();
  }
}
