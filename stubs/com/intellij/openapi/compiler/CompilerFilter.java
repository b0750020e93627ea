// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerFilter.
package com.intellij.openapi.compiler;

public abstract class CompilerFilter {
  public abstract boolean acceptCompiler(Compiler compiler);
}
