// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.FileObject.
package com.intellij.compiler.impl.javaCompiler;

public class FileObject {
}
