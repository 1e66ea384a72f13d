// Stand-in for the host platform's NotificationsConfigurationImpl: the display settings of each group.
package com.intellij.notification.impl;

import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationsConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationsConfigurationImpl extends NotificationsConfiguration {
  private static final NotificationsConfigurationImpl ourInstance = new NotificationsConfigurationImpl();
  private static final Map<String, NotificationSettings> ourSettings = new ConcurrentHashMap<String, NotificationSettings>();

  public static NotificationsConfigurationImpl getInstance() {
    return ourInstance;
  }

  public static void register(NotificationSettings settings) {
    ourSettings.putIfAbsent(settings.getGroupId(), settings);
  }

  public static NotificationSettings getSettings(String groupId) {
    NotificationSettings settings = ourSettings.get(groupId);
    return settings != null ? settings : new NotificationSettings(groupId, NotificationDisplayType.BALLOON, true, false);
  }

  public void changeSettings(String groupId, NotificationDisplayType displayType, boolean shouldLog, boolean shouldReadAloud) {
    ourSettings.put(groupId, new NotificationSettings(groupId, displayType, shouldLog, shouldReadAloud));
  }
}
