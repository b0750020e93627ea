// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.ModuleCompileScope.
package com.intellij.compiler.impl;

public interface ModuleCompileScope {
}
