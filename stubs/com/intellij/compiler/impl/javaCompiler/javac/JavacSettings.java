// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.javac.JavacSettings.
package com.intellij.compiler.impl.javaCompiler.javac;

public interface JavacSettings {
}
