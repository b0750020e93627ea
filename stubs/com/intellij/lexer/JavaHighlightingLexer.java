// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JavaHighlightingLexer.
package com.intellij.lexer;

public class JavaHighlightingLexer {
}
