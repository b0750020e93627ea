// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JspHighlightingLexer.
package com.intellij.lexer;

public class JspHighlightingLexer {
}
