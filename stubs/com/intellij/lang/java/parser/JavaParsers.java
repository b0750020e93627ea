// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.JavaParsers.
package com.intellij.lang.java.parser;

public interface JavaParsers {
  DeclarationParser DECLARATION_PARSER = new DeclarationParser();
  ExpressionParser EXPRESSION_PARSER = new ExpressionParser();
  StatementParser STATEMENT_PARSER = new StatementParser();
}
