// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ASTNode.
package com.intellij.lang;

public interface ASTNode {
}
