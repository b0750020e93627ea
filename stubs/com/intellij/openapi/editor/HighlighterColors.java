// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.HighlighterColors.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface HighlighterColors {
  TextAttributesKey TEXT = TextAttributesKey.createTextAttributesKey("TEXT");
  TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("BAD_CHARACTER");
}
