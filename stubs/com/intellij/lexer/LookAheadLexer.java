// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LookAheadLexer.
package com.intellij.lexer;

public class LookAheadLexer {
}
