/*
 * Marks a task reported as an alias, with no state beyond GruntTask's name and structure.
 */
package com.intellij.lang.javascript.grunt.structure;

import org.jetbrains.annotations.NotNull;

public class GruntAliasTask extends GruntTask {

  public GruntAliasTask(@NotNull GruntfileStructure structure, @NotNull String name) {
    super(structure, name);
  }
}
