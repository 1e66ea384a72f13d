/*
 * Immutable holder for two Grunt command-line flags, force and verbose, fixed at construction and
 * read through getters.
 */
package com.intellij.lang.javascript.grunt;

public class GruntCliOptions {

  private final boolean myForce;
  private final boolean myVerbose;

  public GruntCliOptions(boolean force, boolean verbose) {
    myForce = force;
    myVerbose = verbose;
  }

  public boolean isForce() {
    return myForce;
  }

  public boolean isVerbose() {
    return myVerbose;
  }
}
