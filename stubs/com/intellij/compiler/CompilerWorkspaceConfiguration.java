// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerWorkspaceConfiguration.
package com.intellij.compiler;

public interface CompilerWorkspaceConfiguration {
}
