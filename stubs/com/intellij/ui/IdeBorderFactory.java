// Stand-in for the host IDE (not rebuilt): com.intellij.ui.IdeBorderFactory.
package com.intellij.ui;

public interface IdeBorderFactory {
  public interface BoldSmallWithIndent {
  }
}
