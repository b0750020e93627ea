// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LexerBase.
package com.intellij.lexer;

public class LexerBase {
}
