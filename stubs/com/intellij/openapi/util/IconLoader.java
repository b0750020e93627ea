// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.IconLoader.
package com.intellij.openapi.util;

public interface IconLoader {
}
