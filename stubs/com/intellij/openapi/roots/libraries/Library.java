// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.Library.
package com.intellij.openapi.roots.libraries;

public interface Library {
}
