// Stand-in for the host IDE (not rebuilt): com.intellij.util.Query.
package com.intellij.util;

public interface Query<T> {
}
