// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.JspHighlighterColors.
package com.intellij.openapi.editor;

public interface JspHighlighterColors {
}
