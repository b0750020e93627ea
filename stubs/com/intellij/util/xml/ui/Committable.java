// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.Committable.
package com.intellij.util.xml.ui;

public interface Committable extends com.intellij.openapi.Disposable {
  void commit();

  void reset();
}
