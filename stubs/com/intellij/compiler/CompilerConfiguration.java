// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerConfiguration.
package com.intellij.compiler;

public interface CompilerConfiguration {
}
