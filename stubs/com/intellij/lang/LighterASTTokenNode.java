// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LighterASTTokenNode.
package com.intellij.lang;

public interface LighterASTTokenNode extends LighterASTNode {
  CharSequence getText();
}
