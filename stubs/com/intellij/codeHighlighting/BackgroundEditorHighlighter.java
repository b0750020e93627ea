// Stand-in for the host IDE (not rebuilt): com.intellij.codeHighlighting.BackgroundEditorHighlighter.
package com.intellij.codeHighlighting;

public abstract class BackgroundEditorHighlighter {
}
