/*
 * Connects the FreeMarker language to the platform's parsing. FtlLexer tokenises the text,
 * FtlParser builds the tree under the FTL_FILE root, and createElement turns each composite node
 * into PSI through the node's own element type. Whitespace and two comment token kinds are
 * declared so the platform treats them as non-code. No token is treated as a string literal, and
 * any two tokens may sit next to each other without a space.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlCompositeElementType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlParser;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class FtlParserDefinition implements ParserDefinition {

    private static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);

    /**
     * Both the comment body and the terse comment opener count as comment tokens.
     */
    private static final TokenSet myCommentTokens = TokenSet.create(FtlElementTypes.COMMENT_TEXT, FtlElementTypes.TERSE_COMMENT_START);

    @NotNull
  public Lexer createLexer(final Project project) {
    return FtlLexer.createLexer();
  }

  public PsiParser createParser(final Project project) {
    return new FtlParser();
  }

  public IFileElementType getFileNodeType() {
    return FTL_FILE;
  }

  @NotNull
  public TokenSet getWhitespaceTokens() {
    return WHITE_SPACES;
  }

  @NotNull
  public TokenSet getCommentTokens() {
    return myCommentTokens;
  }

  @NotNull
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  public PsiElement createElement(ASTNode node) {
    IElementType elType = node.getElementType();
    // Every composite node type is expected to be an FtlCompositeElementType that builds its own
    // PSI; any other type ends in an AssertionError naming the type.
    if (elType instanceof FtlCompositeElementType) {
      return ((FtlCompositeElementType) elType).createPsiElement(node);
    }

    throw new AssertionError("Unknown type: " + elType);
  }

  public PsiFile createFile(FileViewProvider viewProvider) {
    return new FtlFile(viewProvider);
  }

  /**
   * The file root is tied to the angle-bracket instance of the language.
   */
  public static final IFileElementType FTL_FILE = new IFileElementType("FTL_FILE", FtlLanguage.ANGLE_INSTANCE);

  public SpaceRequirements spaceExistanceTypeBetweenTokens(ASTNode left, ASTNode right) {
      // MAY tells the platform that any two adjacent tokens may appear with or without whitespace
      // between them.
      return SpaceRequirements.MAY;
  }
}
