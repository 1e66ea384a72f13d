package com.intellij.lang.javascript.grunt.structure;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tasks of one Gruntfile run together by one grunt process.
 */
public class GruntTaskList {

  @NotNull private final List<GruntTask> myTasks;

  private GruntTaskList(@NotNull List<GruntTask> tasks) {
    myTasks = tasks;
  }

  /**
   * Returns null only for an empty list.
   */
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

  /**
   * The task names joined by spaces, as they appear on the grunt command line.
   */
  @NotNull
  public String getName() {
    StringBuilder name = new StringBuilder();
    for (GruntTask task : myTasks) {
      if (name.length() > 0) {
        name.append(' ');
      }
      name.append(task.getName());
    }
    return name.toString();
  }
}
