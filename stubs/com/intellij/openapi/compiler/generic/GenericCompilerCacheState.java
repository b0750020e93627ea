// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompilerCacheState.
package com.intellij.openapi.compiler.generic;

public interface GenericCompilerCacheState<T, U, V> {
}
