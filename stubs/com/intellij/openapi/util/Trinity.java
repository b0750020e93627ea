// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Trinity.
package com.intellij.openapi.util;

public interface Trinity<T, U, V> {
}
