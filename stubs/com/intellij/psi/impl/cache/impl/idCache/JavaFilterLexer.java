// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.impl.idCache.JavaFilterLexer.
package com.intellij.psi.impl.cache.impl.idCache;

public class JavaFilterLexer {
}
