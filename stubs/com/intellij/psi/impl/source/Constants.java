// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.Constants.
package com.intellij.psi.impl.source;

public interface Constants extends com.intellij.psi.impl.source.tree.JavaElementType {
}
