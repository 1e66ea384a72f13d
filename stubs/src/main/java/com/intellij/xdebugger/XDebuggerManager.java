// Stand-in for the host platform's XDebuggerManager: the project's line breakpoints and debug sessions.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XDebuggerManager {
  private final Project myProject;
  /**
   * Breakpoints live only in memory here, unlike the platform, which saves them with the project's
   * settings.
   */
  private final List<XLineBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<XLineBreakpoint<?>>();
  private final List<XDebugSession> mySessions = new CopyOnWriteArrayList<XDebugSession>();

  public XDebuggerManager(Project project) {
    myProject = project;
  }

  public static XDebuggerManager getInstance(Project project) {
    return ServiceManager.getService(project, XDebuggerManager.class);
  }

  public XDebugSession startSession(String sessionName, XDebugProcessStarter starter) throws ExecutionException {
    XDebugSession session = new XDebugSession(myProject);
    session.init(starter.start(session));
    mySessions.add(session);
    return session;
  }

  void sessionStopped(XDebugSession session) {
    mySessions.remove(session);
  }

  public XDebugSession[] getDebugSessions() {
    return mySessions.toArray(new XDebugSession[0]);
  }

  public <T extends XDebugProcess> List<T> getDebugProcesses(Class<T> processClass) {
    List<T> result = new java.util.ArrayList<T>();
    for (XDebugSession session : mySessions) {
      if (processClass.isInstance(session.getDebugProcess())) result.add(processClass.cast(session.getDebugProcess()));
    }
    return result;
  }

  public List<XLineBreakpoint<?>> getLineBreakpoints() {
    return myBreakpoints;
  }

  public XLineBreakpoint<?> addLineBreakpoint(final VirtualFile file, final int line) {
    XLineBreakpoint<?> breakpoint = new XLineBreakpoint<Object>() {
      public XSourcePosition getSourcePosition() {
        return XDebuggerUtil.getInstance().createPosition(file, line);
      }

      public String getFileUrl() {
        return file.getUrl();
      }

      public int getLine() {
        return line;
      }
    };
    myBreakpoints.add(breakpoint);
    for (XDebugSession session : mySessions) session.breakpointAdded(breakpoint);
    return breakpoint;
  }
}
