// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JavaLexer.
package com.intellij.lexer;

public class JavaLexer {
}
