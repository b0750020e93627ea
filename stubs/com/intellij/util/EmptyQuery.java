// Stand-in for the host IDE (not rebuilt): com.intellij.util.EmptyQuery.
package com.intellij.util;

public interface EmptyQuery {
}
