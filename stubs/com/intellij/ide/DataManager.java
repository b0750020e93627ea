// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DataManager.
package com.intellij.ide;

public interface DataManager {

  static DataManager getInstance() { return new DataManager() {}; }

  /** An empty context: the stand-in has no focused component. */
  default com.intellij.openapi.actionSystem.DataContext getDataContext() { return dataId -> null; }
  /** An empty context: the stand-in gives no data for components. */
  default com.intellij.openapi.actionSystem.DataContext getDataContext(java.awt.Component component) { return dataId -> null; }
}
