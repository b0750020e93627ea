// Stand-in for the host IDE (not rebuilt): com.intellij.ide.DeleteProvider.
package com.intellij.ide;

public interface DeleteProvider {
  void deleteElement(com.intellij.openapi.actionSystem.DataContext dataContext);
  boolean canDeleteElement(com.intellij.openapi.actionSystem.DataContext dataContext);
}
