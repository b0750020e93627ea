// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.CharsetToolkit.
package com.intellij.openapi.vfs;

public interface CharsetToolkit {
}
