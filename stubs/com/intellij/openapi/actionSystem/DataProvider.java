// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataProvider.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
