// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Iconable.
package com.intellij.openapi.util;

public interface Iconable {
}
