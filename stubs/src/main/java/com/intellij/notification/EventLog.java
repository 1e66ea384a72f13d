// Stand-in for the host platform's event log: the notifications each project got, for the launcher's list.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventLog {
  private static final Map<Project, List<Notification>> ourLogs = new WeakHashMap<Project, List<Notification>>();
  private static final List<Runnable> ourListeners = new CopyOnWriteArrayList<Runnable>();

  public static synchronized List<Notification> getNotifications(Project project) {
    List<Notification> log = ourLogs.get(project);
    return log == null ? new ArrayList<Notification>() : new ArrayList<Notification>(log);
  }

  public static void addListener(Runnable listener) {
    ourListeners.add(listener);
  }

  static void add(Project project, Notification notification) {
    synchronized (EventLog.class) {
      if (!ourLogs.containsKey(project)) ourLogs.put(project, new ArrayList<Notification>());
      ourLogs.get(project).add(notification);
    }
    for (Runnable listener : ourListeners) listener.run();
  }
}
