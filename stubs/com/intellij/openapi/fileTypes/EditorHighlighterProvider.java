// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.EditorHighlighterProvider.
package com.intellij.openapi.fileTypes;

public abstract class EditorHighlighterProvider {
}
