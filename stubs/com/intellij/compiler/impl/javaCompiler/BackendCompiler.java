// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.BackendCompiler.
package com.intellij.compiler.impl.javaCompiler;

public interface BackendCompiler {
}
