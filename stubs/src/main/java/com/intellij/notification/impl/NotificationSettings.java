// Stand-in for the host platform's NotificationSettings.
package com.intellij.notification.impl;

import com.intellij.notification.NotificationDisplayType;

public class NotificationSettings {
  private final String myGroupId;
  private final NotificationDisplayType myDisplayType;
  private final boolean myShouldLog;
  private final boolean myShouldReadAloud;

  public NotificationSettings(String groupId, NotificationDisplayType displayType, boolean shouldLog, boolean shouldReadAloud) {
    myGroupId = groupId;
    myDisplayType = displayType;
    myShouldLog = shouldLog;
    myShouldReadAloud = shouldReadAloud;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public NotificationDisplayType getDisplayType() {
    return myDisplayType;
  }

  public boolean isShouldLog() {
    return myShouldLog;
  }

  public boolean isShouldReadAloud() {
    return myShouldReadAloud;
  }
}
