package com.intellij.lang.javascript.grunt.structure;

import org.jetbrains.annotations.NotNull;

/**
 * A task registered as a list of other tasks.
 */
public class GruntAliasTask extends GruntTask {

  public GruntAliasTask(@NotNull GruntfileStructure structure, @NotNull String name) {
    super(structure, name);
  }
}
