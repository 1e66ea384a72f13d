/*
 * Links one target to its core task, taking the core task's structure and prefixing the target
 * name with the core name.
 */
package com.intellij.lang.javascript.grunt.structure;

import org.jetbrains.annotations.NotNull;

/**
 * A target of a multi task, run by grunt as "core:target".
 */
public class GruntTargetTask extends GruntTask {

  @NotNull private final GruntCoreTask myCoreTask;
  @NotNull private final String myTargetName;

  GruntTargetTask(@NotNull GruntCoreTask coreTask, @NotNull String targetName) {
    // copy with target dist gives the task name copy:dist, while getTargetName still returns dist.
    super(coreTask.getStructure(), coreTask.getName() + ":" + targetName);
    myCoreTask = coreTask;
    myTargetName = targetName;
  }

  @NotNull
  public String getTargetName() {
    return myTargetName;
  }

  @NotNull
  public GruntCoreTask getCoreTask() {
    return myCoreTask;
  }
}
