// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilderFactory.
package com.intellij.lang;

public interface PsiBuilderFactory {
  /** Builders over a text with a lexer; a chameleon is re-parsed only with the lexer given (the stand-in host picks none: that builder is null). */
  static PsiBuilderFactory getInstance() {
    // A new factory per call here; IntelliJ returns one application service.
    return new PsiBuilderFactory() {
      public PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon) {
        return null;
      }

      /** A builder over the chameleon's text, skipping the white space and comments of the language's definition. */
      public PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon, com.intellij.lexer.Lexer lexer, Language lang, CharSequence seq) {
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
        return com.intellij.lang.impl.PsiBuilderImpl.create(chameleon, lexer, definition.getWhitespaceTokens(), definition.getCommentTokens(), seq);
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
