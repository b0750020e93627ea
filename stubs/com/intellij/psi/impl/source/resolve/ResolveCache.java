// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.ResolveCache.
package com.intellij.psi.impl.source.resolve;

public interface ResolveCache {
}
