// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.FoldingBuilder.
package com.intellij.lang.folding;

public interface FoldingBuilder {
}
