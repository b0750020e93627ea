// Stand-in for the host IDE (not rebuilt): com.intellij.testFramework.LightVirtualFile.
package com.intellij.testFramework;

public interface LightVirtualFile {
}
