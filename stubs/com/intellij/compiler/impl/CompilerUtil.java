// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.CompilerUtil.
package com.intellij.compiler.impl;

public class CompilerUtil {
}
