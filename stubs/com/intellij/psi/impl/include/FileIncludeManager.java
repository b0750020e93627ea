// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.include.FileIncludeManager.
package com.intellij.psi.impl.include;

public interface FileIncludeManager {
}
