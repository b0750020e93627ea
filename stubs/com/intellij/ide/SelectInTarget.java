// Stand-in for the host IDE (not rebuilt): com.intellij.ide.SelectInTarget.
package com.intellij.ide;

public interface SelectInTarget {
  boolean canSelect(SelectInContext context);

  void selectIn(SelectInContext context, boolean requestFocus);

  String getToolWindowId();

  float getWeight();
}
