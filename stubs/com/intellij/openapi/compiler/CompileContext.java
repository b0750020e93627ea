// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileContext.
package com.intellij.openapi.compiler;

public interface CompileContext {
}
