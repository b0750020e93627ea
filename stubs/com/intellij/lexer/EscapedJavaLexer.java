// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.EscapedJavaLexer.
package com.intellij.lexer;

public class EscapedJavaLexer {
}
