// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Disposer.
package com.intellij.openapi.util;

public interface Disposer {
}
