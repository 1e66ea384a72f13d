// Stand-in for the host platform's ToolWindowManager: the project's registered tool windows.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ToolWindowManager {
  private final Map<String, ToolWindow> myToolWindows = new ConcurrentHashMap<String, ToolWindow>();
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<Runnable>();

  public static ToolWindowManager getInstance(Project project) {
    return ServiceManager.getService(project, ToolWindowManager.class);
  }

  public ToolWindow registerToolWindow(final String id, boolean canCloseContent, ToolWindowAnchor anchor,
                                       Disposable parentDisposable, boolean canWorkInDumbMode) {
    // The canCloseContent, anchor and canWorkInDumbMode arguments are ignored, and a repeated id
    // silently replaces the earlier window instead of failing.
    ToolWindow toolWindow = new ToolWindow(id, this);
    myToolWindows.put(id, toolWindow);
    Disposer.register(parentDisposable, new Disposable() {
      public void dispose() {
        myToolWindows.remove(id);
        fireChanged();
      }
    });
    fireChanged();
    return toolWindow;
  }

  public ToolWindow getToolWindow(String id) {
    return myToolWindows.get(id);
  }

  public String[] getToolWindowIds() {
    return myToolWindows.keySet().toArray(new String[0]);
  }

  public void addListener(Runnable listener) {
    myListeners.add(listener);
  }

  void fireChanged() {
    for (Runnable listener : myListeners) listener.run();
  }
}
