// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.Lexer.
package com.intellij.lexer;

public class Lexer {
}
