// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaParserDefinition.
package com.intellij.lang.java;

/**
 * Lexer, parser and element creation throw and the file type and file are null, whereas the IDE's
 * definition parses Java into PSI.
 */
public class JavaParserDefinition implements com.intellij.lang.ParserDefinition {
  /** The stand-in host has no Java lexer. */
  public com.intellij.lexer.Lexer createLexer(com.intellij.openapi.project.Project project) {
    throw new UnsupportedOperationException("No Java lexer in the stand-in host");
  }

  public com.intellij.lang.PsiParser createParser(com.intellij.openapi.project.Project project) {
    throw new UnsupportedOperationException("No Java parser in the stand-in host");
  }

  public com.intellij.psi.tree.IFileElementType getFileNodeType() {
    return null;
  }

  public com.intellij.psi.tree.TokenSet getWhitespaceTokens() {
    return com.intellij.psi.impl.source.tree.ElementType.JAVA_WHITESPACE_BIT_SET;
  }

  public com.intellij.psi.tree.TokenSet getCommentTokens() {
    return com.intellij.psi.impl.source.tree.ElementType.JAVA_COMMENT_BIT_SET;
  }

  public com.intellij.psi.tree.TokenSet getStringLiteralElements() {
    return com.intellij.psi.tree.TokenSet.create(com.intellij.psi.JavaTokenType.STRING_LITERAL);
  }

  public com.intellij.psi.PsiElement createElement(com.intellij.lang.ASTNode node) {
    throw new UnsupportedOperationException("No Java PSI in the stand-in host: " + node);
  }

  public com.intellij.psi.PsiFile createFile(com.intellij.psi.FileViewProvider viewProvider) {
    return null;
  }

  public SpaceRequirements spaceExistanceTypeBetweenTokens(com.intellij.lang.ASTNode left, com.intellij.lang.ASTNode right) {
    return SpaceRequirements.MAY;
  }
}
