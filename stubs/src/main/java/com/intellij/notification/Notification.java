// Stand-in for the host platform's Notification: notify() puts it in the project's event log.
package com.intellij.notification;

import com.intellij.notification.impl.NotificationSettings;
import com.intellij.notification.impl.NotificationsConfigurationImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private boolean myBalloon;

  /**
   * The type argument is ignored here, while the platform's notification keeps its type.
   */
  public Notification(String groupId, String title, String content, MessageType type) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public boolean isBalloon() {
    return myBalloon;
  }

  public void notify(Project project) {
    NotificationSettings settings = NotificationsConfigurationImpl.getSettings(myGroupId);
    myBalloon = settings.getDisplayType() != NotificationDisplayType.NONE;
    if (settings.isShouldLog() || myBalloon) EventLog.add(project, this);
  }
}
