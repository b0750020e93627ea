// Stand-in for the host IDE (not rebuilt): com.intellij.pom.Navigatable.
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);
  boolean canNavigate();
  boolean canNavigateToSource();
}
