// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState.
package com.intellij.openapi.compiler.generic;

public interface VirtualFileWithDependenciesState {
}
