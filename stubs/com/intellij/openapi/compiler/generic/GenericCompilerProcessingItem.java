// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompilerProcessingItem.
package com.intellij.openapi.compiler.generic;

public interface GenericCompilerProcessingItem<Item, SourceState, OutputState> {
  Item getItem();

  SourceState getCachedSourceState();

  OutputState getCachedOutputState();
}
