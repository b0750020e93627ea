// Stand-in for the host IDE (not rebuilt): com.intellij.notification.Notification.
package com.intellij.notification;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final NotificationListener myListener;
  private boolean myExpired;

  public Notification(String groupId, String title, String content, NotificationType type, NotificationListener listener) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
    myListener = listener;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  public NotificationListener getListener() {
    return myListener;
  }

  public void expire() {
    // Only sets the flag; the host's expire also hides the shown notification.
    myExpired = true;
  }

  public boolean isExpired() {
    return myExpired;
  }
}
