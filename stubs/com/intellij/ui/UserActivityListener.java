// Stand-in for the host IDE (not rebuilt): com.intellij.ui.UserActivityListener.
package com.intellij.ui;

public interface UserActivityListener {
  void stateChanged();
}
