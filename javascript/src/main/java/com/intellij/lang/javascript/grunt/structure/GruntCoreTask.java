/*
 * Represents a task with targets; it builds one child task per target name at construction, in the
 * given order.
 */
package com.intellij.lang.javascript.grunt.structure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GruntCoreTask extends GruntTask {

  @NotNull private final List<GruntTargetTask> myTargetTasks = new ArrayList<GruntTargetTask>();

  public GruntCoreTask(@NotNull GruntfileStructure structure, @NotNull String name, @NotNull List<String> targetNames) {
    super(structure, name);
    // For core task copy with targets main and dist, this yields children named copy:main and
    // copy:dist.
    for (String targetName : targetNames) {
      myTargetTasks.add(new GruntTargetTask(this, targetName));
    }
  }

  @NotNull
  public List<GruntTargetTask> getTargetTasks() {
    return myTargetTasks;
  }
}
