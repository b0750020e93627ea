// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.CustomFoldingBuilder.
package com.intellij.lang.folding;

public class CustomFoldingBuilder {
}
