// Stand-in for the host IDE (not rebuilt): com.intellij.notification.Notifications.
package com.intellij.notification;

public interface Notifications {
  void notify(Notification notification);

  class Bus {
    /** The stand-in host has no balloons: the notification is written to the error stream. */
    public static void notify(Notification notification, com.intellij.openapi.project.Project project) {
      // The project is ignored.
      notify(notification);
    }

    public static void notify(Notification notification) {
      System.err.println("[" + notification.getType() + "] " + notification.getTitle() + ": " + notification.getContent());
    }
  }
}
