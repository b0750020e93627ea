// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.SimpleFieldCache.
package com.intellij.openapi.util;

public abstract class SimpleFieldCache<T, U> {
}
