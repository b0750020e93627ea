// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.ant.Generator.
package com.intellij.compiler.ant;

public interface Generator {
}
