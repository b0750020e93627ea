// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.StatusBar.
package com.intellij.openapi.wm;

public interface StatusBar {
  void setInfo(String text);
}
