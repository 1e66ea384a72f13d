// Stand-in for the host platform's NotificationsConfiguration.
package com.intellij.notification;

import com.intellij.notification.impl.NotificationsConfigurationImpl;

public abstract class NotificationsConfiguration {
  public static NotificationsConfiguration getNotificationsConfiguration() {
    return NotificationsConfigurationImpl.getInstance();
  }

  public abstract void changeSettings(String groupId, NotificationDisplayType displayType, boolean shouldLog, boolean shouldReadAloud);
}
