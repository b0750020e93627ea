// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.CompilerModuleExtension.
package com.intellij.openapi.roots;

public interface CompilerModuleExtension {
}
