// Stand-in for the host IDE (not rebuilt): com.intellij.ide.SelectInContext.
package com.intellij.ide;

public interface SelectInContext {
  com.intellij.openapi.project.Project getProject();
  com.intellij.openapi.vfs.VirtualFile getVirtualFile();
  Object getSelectorInFile();
}
