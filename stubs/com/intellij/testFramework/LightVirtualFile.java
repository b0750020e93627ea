// Stand-in for the host IDE (not rebuilt): com.intellij.testFramework.LightVirtualFile.
package com.intellij.testFramework;

public interface LightVirtualFile {
  default com.intellij.openapi.vfs.VirtualFile getOriginalFile() { return null; }
}
