// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.FileSetCompileScope.
package com.intellij.compiler.impl;

public class FileSetCompileScope {
}
