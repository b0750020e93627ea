// Stand-in for the host IDE (not rebuilt): com.intellij.notification.NotificationType.
package com.intellij.notification;

public enum NotificationType {
  INFORMATION, WARNING, ERROR
}
