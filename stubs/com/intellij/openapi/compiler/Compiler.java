// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.Compiler.
package com.intellij.openapi.compiler;

public interface Compiler {
  String getDescription();
}
