// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JavaFileHighlighter.
package com.intellij.ide.highlighter;

public class JavaFileHighlighter {
}
