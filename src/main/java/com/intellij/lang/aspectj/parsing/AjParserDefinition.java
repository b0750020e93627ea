/*
 * Tells the platform how to build AspectJ files: which lexer to use, the file node type, the file
 * PSI object, and the PSI for each AST node. The rest comes from the Java parser definition. PSI
 * creation dispatches on the node's element type, and parsing is not meant to start from
 * createParser, which throws.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiParser;
import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.lang.aspectj.psi.impl.PsiAspectJFileImpl;
import com.intellij.lang.aspectj.psi.stub.AjStubElementType;
import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class AjParserDefinition extends JavaParserDefinition {
  /**
   * A fresh AjLexer is returned on every call, so each caller gets its own lexer state.
   */
  @NotNull public Lexer createLexer(Project project) {
    final AjLexer ajLexer = new AjLexer();
    return ajLexer;
  }

  @NotNull
  public PsiParser createParser(final Project project) {
    // Throws on any call; the file node type is expected to drive parsing instead of a parser
    // obtained here.
    throw new UnsupportedOperationException("Should not be called directly");
  }

  @NotNull
  public IFileElementType getFileNodeType() {
    return AspectJElementType.FILE;
  }

  /**
   * Stub element types are checked first, then other AspectJ element types, and each builds its
   * own PSI. Any node whose type is neither ends in IllegalStateException naming the node and its
   * type.
   */
  @NotNull
  public PsiElement createElement(final ASTNode node) {
    final IElementType type = node.getElementType();
    if (type instanceof AjStubElementType) {
      return ((AjStubElementType)type).createPsi(node);
    } else if (type instanceof IAspectJElementType) {
      return ((IAspectJElementType)type).createPsi(node);
    } else {
      throw new IllegalStateException ("Incorrect node for AjParserDefinition: " + node + " (" + type + ")");
    }
  }

  @NotNull
  public PsiFile createFile(final FileViewProvider fileViewProvider) {
    // Every AspectJ file gets a PsiAspectJFileImpl bound to the given view provider.
    final PsiAspectJFileImpl psiAspectJFile = new PsiAspectJFileImpl(fileViewProvider);
    return psiAspectJFile;
  }
}
