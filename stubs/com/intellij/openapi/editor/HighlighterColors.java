// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.HighlighterColors.
package com.intellij.openapi.editor;

public interface HighlighterColors {
}
