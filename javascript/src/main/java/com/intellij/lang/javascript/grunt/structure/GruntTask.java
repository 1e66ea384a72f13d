package com.intellij.lang.javascript.grunt.structure;

import org.jetbrains.annotations.NotNull;

/**
 * A task of a Gruntfile; its name is what is passed to grunt to run it.
 */
public abstract class GruntTask {

  @NotNull private final GruntfileStructure myStructure;
  @NotNull private final String myName;

  GruntTask(@NotNull GruntfileStructure structure, @NotNull String name) {
    myStructure = structure;
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public GruntfileStructure getStructure() {
    return myStructure;
  }
}
