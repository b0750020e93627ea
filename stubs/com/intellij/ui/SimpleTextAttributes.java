// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SimpleTextAttributes.
package com.intellij.ui;

public class SimpleTextAttributes {

  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_ITALIC = 2;
  public static final SimpleTextAttributes EXCLUDED_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, java.awt.Color.GRAY);
  public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.DARK_GRAY);
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, null);
  /**
   * A fixed gray here; the host takes the inactive text color of the current look and feel.
   */
  public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.GRAY);
  private final int myStyle;
  private final java.awt.Color myFgColor;

  public SimpleTextAttributes(int style, java.awt.Color fgColor) {
    myStyle = style;
    myFgColor = fgColor;
  }

  public java.awt.Color getFgColor() { return myFgColor; }

  public int getStyle() { return myStyle; }

  public com.intellij.openapi.editor.markup.TextAttributes toTextAttributes() {
    return new com.intellij.openapi.editor.markup.TextAttributes(myFgColor, null, null, null, myStyle);
  }
  public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(0, java.awt.Color.RED);
  public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(STYLE_ITALIC, java.awt.Color.GRAY);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(STYLE_PLAIN, java.awt.Color.GRAY);
}
