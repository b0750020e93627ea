// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerPaths.
package com.intellij.openapi.compiler;

public interface CompilerPaths {
}
