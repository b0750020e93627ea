// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.markup.TextAttributes.
package com.intellij.openapi.editor.markup;

import java.awt.Color;

/** Colours and font style of a piece of editor text. */
public class TextAttributes {
  private Color myForegroundColor;
  private Color myBackgroundColor;
  private int myFontType;

  public TextAttributes() {
  }

  /**
   * Ignores effectColor and effectType; host keeps them.
   */
  public TextAttributes(Color foreground, Color background, Color effectColor, Object effectType, int fontType) {
    myForegroundColor = foreground;
    myBackgroundColor = background;
    myFontType = fontType;
  }

  public Color getForegroundColor() { return myForegroundColor; }

  public Color getBackgroundColor() { return myBackgroundColor; }

  public int getFontType() { return myFontType; }
}
