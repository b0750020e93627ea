// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.impl.DirectoryIndex.
package com.intellij.openapi.roots.impl;

public interface DirectoryIndex {
}
