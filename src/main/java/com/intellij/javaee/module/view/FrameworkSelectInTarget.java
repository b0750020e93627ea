package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInTarget;

/**
 * A "select in" target that shows the element in a framework's tool window; it is listed under the framework's name.
 */
public abstract class FrameworkSelectInTarget implements SelectInTarget {
  protected abstract String getPresentableName();

  public String toString() {
    // Anything that prints the target shows the framework's name.
    return getPresentableName();
  }
}
