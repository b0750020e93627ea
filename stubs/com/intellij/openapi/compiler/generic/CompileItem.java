// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.CompileItem.
package com.intellij.openapi.compiler.generic;

public interface CompileItem<T, U, V> {
}
