// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilderFactory.
package com.intellij.lang;

public interface PsiBuilderFactory {
  /** Builders over a text with a definition's lexer; the stand-in host re-parses no chameleons (those builders are null). */
  static PsiBuilderFactory getInstance() {
    return new PsiBuilderFactory() {
      public PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon) {
        return null;
      }

      public PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon, com.intellij.lexer.Lexer lexer, Language lang, CharSequence seq) {
        return null;
      }
    };
  }

  PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon);
  PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon, com.intellij.lexer.Lexer lexer, Language lang, CharSequence seq);

  /** A builder over the text's tokens, skipping the definition's white space and comments. */
  default PsiBuilder createBuilder(ParserDefinition parserDefinition, com.intellij.lexer.Lexer lexer, CharSequence seq) {
    return com.intellij.lang.impl.PsiBuilderImpl.create(lexer, parserDefinition.getWhitespaceTokens(), parserDefinition.getCommentTokens(), seq);
  }
}
