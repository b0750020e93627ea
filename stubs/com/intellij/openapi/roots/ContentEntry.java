// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ContentEntry.
package com.intellij.openapi.roots;

public interface ContentEntry {
}
