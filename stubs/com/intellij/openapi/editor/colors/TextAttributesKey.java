// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.colors.TextAttributesKey.
package com.intellij.openapi.editor.colors;

/** The name of a colour setting of the editor. */
public final class TextAttributesKey {
  private final String myExternalName;

  private TextAttributesKey(String externalName) {
    myExternalName = externalName;
  }

  /**
   * Fresh each call; host reuses.
   */
  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName);
  }

  public String getExternalName() { return myExternalName; }

  public String toString() { return myExternalName; }
}
