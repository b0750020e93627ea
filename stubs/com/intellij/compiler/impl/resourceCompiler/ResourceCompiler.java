// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.resourceCompiler.ResourceCompiler.
package com.intellij.compiler.impl.resourceCompiler;

public interface ResourceCompiler {
}
