// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.colors.EditorColorsScheme.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
