// Stand-in for the host platform's XLineBreakpoint: a breakpoint on a line of a file.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XSourcePosition;

public interface XLineBreakpoint<P> {
  XSourcePosition getSourcePosition();

  String getFileUrl();

  int getLine();
}
