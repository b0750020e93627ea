// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CachedValueProvider.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
}
