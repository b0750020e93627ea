// Stand-in for the host IDE (not rebuilt): com.intellij.util.ReflectionCache.
package com.intellij.util;

public interface ReflectionCache {
}
