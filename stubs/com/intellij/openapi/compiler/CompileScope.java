// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.CompileScope.
package com.intellij.openapi.compiler;

public interface CompileScope {
}
