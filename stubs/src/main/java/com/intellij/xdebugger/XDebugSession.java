// Stand-in for the host platform's XDebugSession: one debugging run.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import javax.swing.Icon;

public class XDebugSession {
  private final Project myProject;
  private XDebugProcess myProcess;
  private volatile boolean myStopped;
  private boolean myStopping;
  private volatile XSourcePosition myCurrentPosition;

  XDebugSession(Project project) {
    myProject = project;
  }

  void init(XDebugProcess process) {
    myProcess = process;
    for (XLineBreakpoint<?> breakpoint : XDebuggerManager.getInstance(myProject).getLineBreakpoints()) {
      breakpointAdded(breakpoint);
    }
  }

  @SuppressWarnings("unchecked")
  void breakpointAdded(XLineBreakpoint<?> breakpoint) {
    for (XBreakpointHandler handler : myProcess.getBreakpointHandlers()) handler.registerBreakpoint(breakpoint);
  }

  public Project getProject() {
    return myProject;
  }

  public XDebugProcess getDebugProcess() {
    return myProcess;
  }

  public void positionReached(XSourcePosition position) {
    myCurrentPosition = position;
  }

  public XSourcePosition getCurrentPosition() {
    return myCurrentPosition;
  }

  /**
   * Does nothing here; the platform's session shows the icon and error message on the breakpoint.
   */
  public void updateBreakpointPresentation(XLineBreakpoint<?> breakpoint, Icon icon, String errorMessage) {
  }

  /** The stand-in host shows no debugger views, so there is nothing to rebuild. */
  public void rebuildViews() {
  }

  public boolean isStopped() {
    return myStopped;
  }

  /** Stopped is reported only once the session has left the manager's list. */
  public void stop() {
    synchronized (this) {
      if (myStopping) return;
      myStopping = true;
    }
    myProcess.stop();
    XDebuggerManager.getInstance(myProject).sessionStopped(this);
    myStopped = true;
  }
}
