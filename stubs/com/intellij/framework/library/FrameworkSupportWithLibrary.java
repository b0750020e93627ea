// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.FrameworkSupportWithLibrary.
package com.intellij.framework.library;

public interface FrameworkSupportWithLibrary {
}
