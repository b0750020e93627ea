// Stand-in for the host IDE (not rebuilt): com.intellij.notification.Notifications.
package com.intellij.notification;

public interface Notifications {
}
