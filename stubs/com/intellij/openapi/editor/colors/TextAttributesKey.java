// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.colors.TextAttributesKey.
package com.intellij.openapi.editor.colors;

public interface TextAttributesKey {
}
