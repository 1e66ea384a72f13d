// Stand-in for the host platform's SystemNotifications: the stand-in host sends nothing to the desktop.
package com.intellij.ui;

public class SystemNotifications {
  private static final SystemNotifications ourInstance = new SystemNotifications();

  public static SystemNotifications getInstance() {
    return ourInstance;
  }

  public void notify(String notificationName, String title, String text) {
  }
}
