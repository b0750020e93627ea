// Stand-in for the host IDE (not rebuilt): com.intellij.notification.NotificationListener.
package com.intellij.notification;

public interface NotificationListener {
  void hyperlinkUpdate(Notification notification, javax.swing.event.HyperlinkEvent event);
}
