// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.TypeInfo.
package com.intellij.psi.impl.cache;

public interface TypeInfo {
}
