// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.SyntaxHighlighter.
package com.intellij.openapi.fileTypes;

public interface SyntaxHighlighter {
}
