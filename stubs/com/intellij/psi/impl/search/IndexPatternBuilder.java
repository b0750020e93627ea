// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.IndexPatternBuilder.
package com.intellij.psi.impl.search;

public interface IndexPatternBuilder {
}
