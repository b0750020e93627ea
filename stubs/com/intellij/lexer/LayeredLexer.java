// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LayeredLexer.
package com.intellij.lexer;

public class LayeredLexer {
}
