// Stand-in for the host platform's XBreakpointHandler: how a debug process is told of the breakpoints of its session.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointHandler<B> {
  public abstract void registerBreakpoint(B breakpoint);

  public abstract void unregisterBreakpoint(B breakpoint, boolean temporary);
}
