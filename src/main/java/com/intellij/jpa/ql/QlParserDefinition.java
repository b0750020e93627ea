/*
 * Connects one query language to the platform's parser: the lexer, the parser and the file node
 * type all get the same Language. The no-arg constructor gives JPQL, while Hql and Ejbql pass
 * their own. No comment tokens are declared, and whitespace and strings are the lexer's
 * WHITE_SPACE and QL_STRING tokens.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.jpa.ql.parser.QlParser;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Parser definition of JPA QL; the HQL and EJB QL subclasses differ only in their language, which
 * picks the keyword table and the grammar's dialect parts.
 */
public class QlParserDefinition implements ParserDefinition {
  private static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);
  private static final TokenSet STRINGS = TokenSet.create(QlTypes.QL_STRING);

  private final Language myLanguage;
  private final IFileElementType myFileType;

  public QlParserDefinition() {
    this(JpqlLanguage.JPQL);
  }

  protected QlParserDefinition(Language language) {
    myLanguage = language;
    // Named from the language ID, so each language gets its own file node type, for example a JPQL
    // one distinct from the HQL one.
    myFileType = new IFileElementType(language.getID() + "_FILE", language);
  }

  public Lexer createLexer(Project project) {
    return new QlLexer(myLanguage);
  }

  public PsiParser createParser(Project project) {
    return new QlParser(myLanguage);
  }

  public IFileElementType getFileNodeType() {
    return myFileType;
  }

  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  public TokenSet getStringLiteralElements() {
    return STRINGS;
  }

  public PsiElement createElement(ASTNode node) {
    return QlTypes.Factory.createElement(node);
  }

  public PsiFile createFile(FileViewProvider viewProvider) {
    // JPQL uses the plain file; any other language gets an anonymous subclass built with that
    // language.
    return myLanguage == JpqlLanguage.JPQL ? new QlFileImpl(viewProvider) : new QlFileImpl(viewProvider, myLanguage) {};
  }

  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // Two adjacent tokens never require a space between them, and never forbid one either.
    return SpaceRequirements.MAY;
  }

  public static class Hql extends QlParserDefinition {
    public Hql() {
      super(JpqlLanguage.HQL);
    }
  }

  public static class Ejbql extends QlParserDefinition {
    public Ejbql() {
      super(JpqlLanguage.EJBQL);
    }
  }
}
