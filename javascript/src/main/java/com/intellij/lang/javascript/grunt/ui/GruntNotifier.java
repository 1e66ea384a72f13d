/*
 * Reports pass or fail results of the Grunt "watch" task. scheduleNotification drops any pending
 * request and, after 300 ms on the Swing thread, shows an IDE notification and a system
 * notification. It then refreshes the local file system on a pooled thread. When the result
 * matches the previous one, the group's display type is set to NONE for that notification and
 * restored afterwards, so repeats don't pop up. stop cancels pending work and disposes the alarm.
 */
package com.intellij.lang.javascript.grunt.ui;

import com.intellij.lang.javascript.grunt.GruntToolWindowManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.notification.impl.NotificationSettings;
import com.intellij.notification.impl.NotificationsConfigurationImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.ui.SystemNotifications;
import com.intellij.util.Alarm;

import org.jetbrains.annotations.NotNull;

public class GruntNotifier {
  private final Project myProject;
  private final Alarm myAlarm;
  /**
   * Starts true, so a first success counts as a repeat and gets no popup, while a first failure
   * does.
   */
  private boolean myPrevSuccess = true;

  public GruntNotifier(@NotNull Project project) {
    myProject = project;
    myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD);
  }

  public void scheduleNotification(final boolean success) {
    // Cancelling first collapses rapid calls, so only the last result within 300 ms is reported.
    myAlarm.cancelAllRequests();
    // ModalityState.any lets the request run even while a modal dialog is open.
    myAlarm.addRequest(new Runnable() {
      public void run() {
        doNotify(success);
      }
    }, 300, ModalityState.any());
  }

  private void doNotify(final boolean success) {
    NotificationGroup group = GruntToolWindowManager.NOTIFICATION_GROUP;
    NotificationSettings oldSettings = null;

    if (myPrevSuccess == success) {
      // the same result
      NotificationsConfiguration notificationsConfiguration = NotificationsConfiguration.getNotificationsConfiguration();
      oldSettings = NotificationsConfigurationImpl.getSettings(group.getDisplayId());
      // Only the display type changes; the log and read-aloud flags are passed through unchanged.
      notificationsConfiguration.changeSettings(oldSettings.getGroupId(), NotificationDisplayType.NONE, oldSettings.isShouldLog(),
                                                oldSettings.isShouldReadAloud());
    }

    String message = formatMessage(success);
    Notification notification = group.createNotification(message, success ? MessageType.INFO : MessageType.ERROR);
    notification.notify(myProject);
    // The system notification is sent whether or not the result repeats.
    SystemNotifications.getInstance().notify("Grunt Console", message, "");

    if (oldSettings != null) {
      NotificationsConfiguration notificationsConfiguration = NotificationsConfiguration.getNotificationsConfiguration();
      notificationsConfiguration.changeSettings(oldSettings.getGroupId(), oldSettings.getDisplayType(), oldSettings.isShouldLog(),
                                                oldSettings.isShouldReadAloud());
    }

    myPrevSuccess = success;

    synchronizeFS();
  }

  private static void synchronizeFS() {
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      public void run() {
        // refresh(true) is asynchronous, so file changes made by the task show up without
        // blocking.
        LocalFileSystem.getInstance().refresh(true);
      }
    });
  }

  private static String formatMessage(boolean success) {
    if (success) {
      return "Task \"watch\" passed";
    }
    else {
      return "Task \"watch\" failed";
    }
  }

  public void stop() {
    myAlarm.cancelAllRequests();
    // The alarm is disposed here, so this should be the last call on the notifier.
    myAlarm.dispose();
  }
}
