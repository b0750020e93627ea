// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ParserDefinition.
package com.intellij.lang;

public interface ParserDefinition {
  com.intellij.lexer.Lexer createLexer(com.intellij.openapi.project.Project project);

  PsiParser createParser(com.intellij.openapi.project.Project project);

  com.intellij.psi.tree.IFileElementType getFileNodeType();

  com.intellij.psi.tree.TokenSet getWhitespaceTokens();

  com.intellij.psi.tree.TokenSet getCommentTokens();

  com.intellij.psi.tree.TokenSet getStringLiteralElements();

  com.intellij.psi.PsiElement createElement(ASTNode node);

  com.intellij.psi.PsiFile createFile(com.intellij.psi.FileViewProvider viewProvider);

  SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right);

  enum SpaceRequirements {MAY, MUST, MUST_NOT, MUST_LINE_BREAK}
}
