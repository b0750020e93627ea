// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataContext.
package com.intellij.openapi.actionSystem;

public interface DataContext {
  Object getData(String dataId);
}
