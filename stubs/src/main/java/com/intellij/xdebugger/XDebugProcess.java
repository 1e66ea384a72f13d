// Stand-in for the host platform's XDebugProcess: the debugger side of a session (stepping, breakpoints, console).
package com.intellij.xdebugger;

import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.ui.XDebugTabLayouter;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkListener;

public abstract class XDebugProcess {
  private final XDebugSession mySession;

  protected XDebugProcess(XDebugSession session) {
    mySession = session;
  }

  public XDebugSession getSession() {
    return mySession;
  }

  public XBreakpointHandler<?>[] getBreakpointHandlers() {
    return new XBreakpointHandler<?>[0];
  }

  public abstract XDebuggerEditorsProvider getEditorsProvider();

  public XSmartStepIntoHandler<?> getSmartStepIntoHandler() {
    return null;
  }

  public String getCurrentStateMessage() {
    return mySession.isStopped() ? "Disconnected" : "Connected";
  }

  public HyperlinkListener getCurrentStateHyperlinkListener() {
    return null;
  }

  public XDebugTabLayouter createTabLayouter() {
    return new XDebugTabLayouter();
  }

  public void registerAdditionalActions(DefaultActionGroup leftToolbar, DefaultActionGroup topToolbar) {
  }

  /**
   * Only an empty panel here; the platform's default builds a text console view.
   */
  public ExecutionConsole createConsole() {
    final JPanel panel = new JPanel();
    return () -> panel;
  }

  public abstract void startStepOver();

  public abstract void startStepInto();

  public abstract void startStepOut();

  public abstract void resume();

  public abstract void runToPosition(XSourcePosition position);

  public abstract void stop();
}
