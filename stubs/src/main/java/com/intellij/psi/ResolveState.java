// Stand-in for the host platform's ResolveState: the state handed along a declaration walk (none is kept here).
package com.intellij.psi;

public class ResolveState {
  private static final ResolveState ourInitial = new ResolveState();

  public static ResolveState initial() {
    return ourInitial;
  }
}
