// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.StatusText.
package com.intellij.util.ui;

/**
 * The text a component shows in place of its empty content.
 */
public class StatusText {
  private String myText = "";

  public StatusText setText(String text) {
    myText = text;
    return this;
  }

  public String getText() {
    return myText;
  }
}
