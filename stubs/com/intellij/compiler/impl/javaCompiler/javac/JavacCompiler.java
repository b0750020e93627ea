// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.javac.JavacCompiler.
package com.intellij.compiler.impl.javaCompiler.javac;

public class JavacCompiler {
}
