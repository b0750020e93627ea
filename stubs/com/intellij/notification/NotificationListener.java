// Stand-in for the host IDE (not rebuilt): com.intellij.notification.NotificationListener.
package com.intellij.notification;

public abstract class NotificationListener {
}
