// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LighterAST.
package com.intellij.lang;

public interface LighterAST {
}
