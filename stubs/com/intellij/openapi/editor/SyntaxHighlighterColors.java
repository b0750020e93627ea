// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.SyntaxHighlighterColors.
package com.intellij.openapi.editor;

public interface SyntaxHighlighterColors {
}
