// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompilerCacheState.
package com.intellij.openapi.compiler.generic;

public interface GenericCompilerCacheState<Key, SourceState, OutputState> {
  Key getKey();

  SourceState getSourceState();

  OutputState getOutputState();
}
