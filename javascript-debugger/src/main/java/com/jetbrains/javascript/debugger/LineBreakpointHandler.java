/*
 * Connects the platform's line breakpoints to a VM-specific Manager. Registering a breakpoint only
 * asks the debug process to request it. The Manager keeps the current VM Location of each
 * breakpoint and sends set and remove requests through its abstract do-methods. Unregistering
 * removes the breakpoint through the Manager, and sourceMapNotFound only logs.
 */
package com.jetbrains.javascript.debugger;

import com.intellij.javascript.debugger.impl.JSDebugProcess;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.Url;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LineBreakpointHandler extends XBreakpointHandler<XLineBreakpoint<?>> {
  private static final Logger LOG = Logger.getInstance(LineBreakpointHandler.class);

  private final JSDebugProcess<?> myProcess;
  private final Manager myManager;

  public LineBreakpointHandler(@NotNull JSDebugProcess<?> process, @NotNull Manager manager) {
    myProcess = process;
    myManager = manager;
  }

  @NotNull
  public Manager getManager() {
    return myManager;
  }

  @Override
  public void registerBreakpoint(XLineBreakpoint<?> breakpoint) {
    // Nothing is recorded here; a breakpoint enters the Manager's map only through
    // Manager.setBreakpoint.
    myProcess.setBreakpointRequested(breakpoint, false);
  }

  @Override
  public void unregisterBreakpoint(XLineBreakpoint<?> breakpoint, boolean temporary) {
    // The temporary flag is not consulted, so a temporary unregister also drops the breakpoint
    // from the VM.
    myManager.removeBreakpoint(breakpoint);
  }

  public void sourceMapNotFound(@NotNull XLineBreakpoint<?> breakpoint) {
    LOG.info("No source map of a loaded script covers " + breakpoint.getFileUrl() + ":" + breakpoint.getLine());
  }

  /**
   * Keeps the VM Location at which each breakpoint is set. The map is guarded by its own monitor,
   * but each do-method runs after the lock is released, so subclass calls to the VM never happen
   * while the lock is held.
   */
  public abstract static class Manager {
    private final JSDebugProcess<?> myProcess;
    /**
     * A LinkedHashMap keeps breakpoints in the order they were first set, and updateAllBreakpoints
     * follows that order. Setting a breakpoint again moves it to a new Location but keeps its
     * place in the order.
     */
    private final Map<XLineBreakpoint<?>, Location> myLocations = new LinkedHashMap<XLineBreakpoint<?>, Location>();

    protected Manager(@NotNull JSDebugProcess<?> process) {
      myProcess = process;
    }

    public void setBreakpoint(@NotNull XLineBreakpoint<?> breakpoint, @NotNull Location location) {
      Location old;
      synchronized (myLocations) {
        // put returns the breakpoint's previous Location, if it had one. A moved breakpoint is
        // removed at its old place before it is set at the new one, and setting the same Location
        // again removes it and then sets it again.
        old = myLocations.put(breakpoint, location);
      }
      if (old != null) {
        doRemoveBreakpoint(old);
      }
      doSetBreakpoint(location);
    }

    public void removeBreakpoint(@NotNull XLineBreakpoint<?> breakpoint) {
      Location old;
      synchronized (myLocations) {
        old = myLocations.remove(breakpoint);
      }
      // A breakpoint that was never set, or that is already removed, sends nothing to the VM.
      if (old != null) {
        doRemoveBreakpoint(old);
      }
    }

    public void updateAllBreakpoints() {
      List<XLineBreakpoint<?>> breakpoints;
      synchronized (myLocations) {
        // The keys are copied under the lock so the loop runs without holding it and is unaffected
        // if the map changes while breakpoints are requested again.
        breakpoints = new ArrayList<XLineBreakpoint<?>>(myLocations.keySet());
      }
      for (XLineBreakpoint<?> breakpoint : breakpoints) {
        myProcess.setBreakpointRequested(breakpoint, false);
      }
    }

    public void runToLocation(@NotNull XSourcePosition position) {
      // Runs to the first raw VM location that the source position maps to. When there is none, it
      // falls back to the position's line in the first remote URL with column -1, which needs at
      // least one URL in the list.
      List<Url> urls = myProcess.getFinder().getRemoteUrls(position.getFile());
      List<Location> locations = myProcess.getRawLocations(urls, position);
      doRunToLocation(locations.isEmpty() ? new Location(urls.get(0), position.getLine()) : locations.get(0));
    }

    protected abstract void doSetBreakpoint(@NotNull Location location);

    protected abstract void doRemoveBreakpoint(@NotNull Location location);

    protected abstract void doRunToLocation(@NotNull Location location);
  }
}
