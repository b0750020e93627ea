// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.SyntaxHighlighter.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;

public interface SyntaxHighlighter {
  /** Finds the highlighter of a file type; the stand-in knows of none. */
  interface Provider {
    SyntaxHighlighter create(FileType fileType, com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file);
  }

  Provider PROVIDER = (fileType, project, file) -> new SyntaxHighlighterBase() {
    public Lexer getHighlightingLexer() { return new com.intellij.lexer.EmptyLexer(); }

    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) { return new TextAttributesKey[0]; }
  };

  Lexer getHighlightingLexer();

  TextAttributesKey[] getTokenHighlights(IElementType tokenType);
}
