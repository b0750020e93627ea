// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CachedValuesManager.
package com.intellij.psi.util;

public interface CachedValuesManager {
}
