// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer.
package com.intellij.psi.impl.cache.impl.id;

public class LexerBasedIdIndexer {
}
