// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.FoldingDescriptor.
package com.intellij.lang.folding;

public class FoldingDescriptor {
}
