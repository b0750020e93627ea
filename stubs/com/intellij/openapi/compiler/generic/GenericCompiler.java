// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompiler.
package com.intellij.openapi.compiler.generic;

public class GenericCompiler<T, U, V> {
  public java.lang.String getDescription() { return null; }
}
