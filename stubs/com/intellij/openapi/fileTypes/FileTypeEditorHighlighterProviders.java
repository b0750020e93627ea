// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders.
package com.intellij.openapi.fileTypes;

public interface FileTypeEditorHighlighterProviders {
}
