// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompilerManager.
package com.intellij.openapi.compiler;

public interface CompilerManager {
}
