// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JavaInJspHighlighter.
package com.intellij.ide.highlighter;

public interface JavaInJspHighlighter {
}
