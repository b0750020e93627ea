// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.CompileItem.
package com.intellij.openapi.compiler.generic;

public abstract class CompileItem<Key, SourceState, OutputState> {
  public abstract Key getKey();

  public abstract boolean isSourceUpToDate(SourceState state);

  public abstract SourceState computeSourceState();

  public abstract boolean isOutputUpToDate(OutputState state);

  public abstract OutputState computeOutputState();
}
