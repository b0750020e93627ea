// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LexerUtil.
package com.intellij.lexer;

public class LexerUtil {
}
