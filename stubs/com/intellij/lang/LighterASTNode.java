// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LighterASTNode.
package com.intellij.lang;

public interface LighterASTNode {
}
