// Stand-in for the host platform's NotificationGroup.
package com.intellij.notification;

import com.intellij.notification.impl.NotificationSettings;
import com.intellij.notification.impl.NotificationsConfigurationImpl;
import com.intellij.openapi.ui.MessageType;

public class NotificationGroup {
  private final String myDisplayId;

  /**
   * toolWindowId is dropped here, while the platform's group keeps it for getToolWindowId.
   */
  public NotificationGroup(String displayId, NotificationDisplayType defaultDisplayType, boolean logByDefault, String toolWindowId) {
    myDisplayId = displayId;
    NotificationsConfigurationImpl.register(new NotificationSettings(displayId, defaultDisplayType, logByDefault, false));
  }

  public String getDisplayId() {
    return myDisplayId;
  }

  public Notification createNotification(String content, MessageType type) {
    return new Notification(myDisplayId, "", content, type);
  }
}
