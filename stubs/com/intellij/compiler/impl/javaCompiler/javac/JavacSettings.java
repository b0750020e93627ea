// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.javac.JavacSettings.
package com.intellij.compiler.impl.javaCompiler.javac;

public interface JavacSettings {
  static com.intellij.compiler.impl.javaCompiler.javac.JavacSettings getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(JavacSettings.class); }
  int MAXIMUM_HEAP_SIZE = 128;
}
