// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.ModuleChunk.
package com.intellij.compiler.impl.javaCompiler;

public interface ModuleChunk {
}
