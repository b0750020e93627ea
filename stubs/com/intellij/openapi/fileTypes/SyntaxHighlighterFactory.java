// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.
package com.intellij.openapi.fileTypes;

public class SyntaxHighlighterFactory {
}
