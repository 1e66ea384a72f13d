/*
 * Groups tasks that run together; create refuses an empty list by returning null, which keeps
 * get(0) in getStructure valid.
 */
package com.intellij.lang.javascript.grunt.structure;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntTaskList {

  @NotNull private final List<GruntTask> myTasks;

  private GruntTaskList(@NotNull List<GruntTask> tasks) {
    // The list is stored as passed, not copied, so later changes to it by the caller show here.
    myTasks = tasks;
  }

  @Nullable
  public static GruntTaskList create(@NotNull List<GruntTask> tasks) {
    return tasks.isEmpty() ? null : new GruntTaskList(tasks);
  }

  @NotNull
  public List<GruntTask> getTasks() {
    return myTasks;
  }

  @NotNull
  public GruntfileStructure getStructure() {
    return myTasks.get(0).getStructure();
  }

  @NotNull
  public String getName() {
    StringBuilder name = new StringBuilder();
    // Joins the names with single spaces: build and copy:dist give "build copy:dist".
    for (GruntTask task : myTasks) {
      if (name.length() > 0) {
        name.append(' ');
      }
      name.append(task.getName());
    }
    return name.toString();
  }
}
