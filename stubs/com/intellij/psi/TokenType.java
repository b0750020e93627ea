// Stand-in for the host IDE (not rebuilt): com.intellij.psi.TokenType.
package com.intellij.psi;

public interface TokenType {
}
