// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.SyntaxHighlighterBase.
package com.intellij.openapi.fileTypes;

public class SyntaxHighlighterBase {
}
