package com.intellij.lang.aspectj.parsing.lexer;

public class AjLexer {
}
