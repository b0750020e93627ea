// Stand-in for the host IDE (not rebuilt): com.intellij.navigation.NavigationItem.
package com.intellij.navigation;

public interface NavigationItem {
  String getName();
}
