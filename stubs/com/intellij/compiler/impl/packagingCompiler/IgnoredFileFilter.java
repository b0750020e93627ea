// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.packagingCompiler.IgnoredFileFilter.
package com.intellij.compiler.impl.packagingCompiler;

public class IgnoredFileFilter {
}
