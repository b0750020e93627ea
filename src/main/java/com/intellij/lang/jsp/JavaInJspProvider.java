package com.intellij.lang.jsp;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.tree.IElementType;

import java.nio.charset.Charset;

/**
 * What the JSP support needs from the Java support: the Java highlighter, lexer, quote handler and trees of a page,
 * the prefixes a page knows and its charset, and EL references.
 */
public interface JavaInJspProvider {
  /**
   * Highlighting for the Java parts of the given page.
   */
  JavaInJspHighlighter createJavaHighlighter(Project project, VirtualFile vFile);

  Lexer createJavaLexer();

  /**
   * Works from the raw bytes and returns a charset name. The overload below works from decoded
   * text and returns a Charset.
   */
  String detectCharsetAsPerJspSpec(VirtualFile vFile, byte[] content, Language jspLanguage);

  Charset detectCharsetAsPerJspSpec(Project project, VirtualFile vFile, String text, Language jspLanguage);

  /**
   * Tells which Java token types the JSP support treats as structural braces.
   */
  boolean isJavaStructuralBrace(IElementType elementType);

  JavaInJspQuoteHandler createJavaInJspQuoteHandler();

  Language getJavaLanguage();

  /**
   * Adds the prefixes known from the page's context, and any template language found there, into
   * the given holder.
   */
  void fillContextPrefixes(JspFileViewProviderImpl jspViewProvider, JspFileViewProviderImpl.PrefixesWithLanguage localPrefixes);

  /**
   * dumbMode is passed through from the view provider, which sets it while the project's indexes
   * are unavailable.
   */
  JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl jspViewProvider, boolean dumbMode);

  PsiFile createJavaFile(JspxFileViewProvider jspViewProvider);

  PsiFile createJspFile(JspxFileViewProvider baseElementViewProvider);

  PsiReference createELReference(ELExpression jspElementExpression);
}
