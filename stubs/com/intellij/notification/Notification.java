// Stand-in for the host IDE (not rebuilt): com.intellij.notification.Notification.
package com.intellij.notification;

public class Notification {
}
