// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerMessageCategory.
package com.intellij.openapi.compiler;

public enum CompilerMessageCategory {
  ERROR, WARNING, INFORMATION, STATISTICS
}
