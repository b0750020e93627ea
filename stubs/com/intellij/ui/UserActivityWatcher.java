// Stand-in for the host IDE (not rebuilt): com.intellij.ui.UserActivityWatcher.
package com.intellij.ui;

public class UserActivityWatcher {
}
