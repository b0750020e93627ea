// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompilerInstance.
package com.intellij.openapi.compiler.generic;

public class GenericCompilerInstance<T, U, V, W, X> {
}
