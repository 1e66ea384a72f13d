/*
 * Debug process for a page in a browser that drives everything through a Vm. The constructor ties
 * the connection's lifetime to this process and registers the scripts the Vm already has. It
 * routes line breakpoints and run-to-location to the Vm, and turns each Vm suspension into a
 * session position. Stepping and resuming map to Vm.resume with the matching step action, and the
 * reload task reopens the page URL on the same browser client.
 */
package com.intellij.javascript.debugger.impl;

import com.intellij.openapi.util.Disposer;
import com.intellij.util.Processor;
import com.intellij.util.Url;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.jetbrains.browserConnection.BrowserConnectionManager;
import com.jetbrains.javascript.debugger.JavaScriptSmartStepIntoHandler;
import com.jetbrains.javascript.debugger.LineBreakpointHandler;
import com.jetbrains.javascript.debugger.Location;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.Vm;
import org.jetbrains.debugger.connection.BrowserConnection;

public class BrowserDebugProcess extends JSDebugProcess<BrowserConnection> {
  private final Vm myVm;
  private final Url myPageUrl;
  /**
   * Volatile because it is written by the suspend listener and read through getCurrentLocationUrl.
   */
  private volatile Url myCurrentLocationUrl;

  public BrowserDebugProcess(@NotNull XDebugSession session,
                             @NotNull DebuggableFileFinder finder,
                             @NotNull BrowserConnection connection,
                             @NotNull final Vm vm,
                             @NotNull Url pageUrl) {
    // Smart step-into asks the Vm to step into the chosen function, identified by name.
    super(session, finder, new JavaScriptSmartStepIntoHandler(session) {
      @Override
      public void startStepInto(@NotNull JSFunctionStepIntoVariant variant) {
        vm.stepInto(variant.getFunctionName());
      }
    }, null, connection);
    myVm = vm;
    myPageUrl = pageUrl;
    // Disposing this process also disposes the connection.
    Disposer.register(this, connection);
    // Adds the scripts the Vm already knows at construction time.
    for (Script script : vm.getScripts()) {
      scriptManager.addScript(script);
    }

    // Each breakpoint callback passes the location's URL, line and column to the Vm unchanged.
    lineBreakpointHandler = new LineBreakpointHandler(this, new LineBreakpointHandler.Manager(this) {
      @Override
      protected void doSetBreakpoint(@NotNull Location location) {
        vm.setBreakpoint(location.getUrl(), location.getLine(), location.getColumn());
      }

      @Override
      protected void doRemoveBreakpoint(@NotNull Location location) {
        vm.removeBreakpoint(location.getUrl(), location.getLine(), location.getColumn());
      }

      @Override
      protected void doRunToLocation(@NotNull Location location) {
        vm.continueToLocation(location.getUrl(), location.getLine(), location.getColumn());
      }
    });
    // Line breakpoints are the only kind this process handles.
    breakpointHandlers = new XBreakpointHandler<?>[]{lineBreakpointHandler};

    vm.addSuspendListener(new Vm.SuspendListener() {
      @Override
      public void suspended(Script script, int line, int column, String functionName) {
        // Set before positionReached, so getCurrentLocationUrl already names the suspended script
        // while the session handles the new position.
        myCurrentLocationUrl = script.getUrl();
        getSession().positionReached(getSourceInfo(functionName, script, line, column));
      }
    });
  }

  @NotNull
  public Vm getVm() {
    return myVm;
  }

  @Override
  public void forEachScript(@NotNull Processor<Script> processor) {
    scriptManager.forEachScript(processor);
  }

  @Nullable
  @Override
  public Url getCurrentLocationUrl() {
    return myCurrentLocationUrl;
  }

  @Nullable
  @Override
  public Runnable createPageReloadTask() {
    return new Runnable() {
      @Override
      public void run() {
        // Reopens the original page URL on the same client, not the current location.
        BrowserConnectionManager.getInstance().openUrl(connection.getClient(), myPageUrl.toExternalForm());
      }
    };
  }

  @Override
  public void startStepOver() {
    // Each step action resumes the Vm with the matching StepAction.
    myVm.resume(Vm.StepAction.STEP_OVER);
  }

  @Override
  public void startStepInto() {
    myVm.resume(Vm.StepAction.STEP_INTO);
  }

  @Override
  public void startStepOut() {
    myVm.resume(Vm.StepAction.STEP_OUT);
  }

  @Override
  public void resume() {
    myVm.resume(Vm.StepAction.CONTINUE);
  }
}
