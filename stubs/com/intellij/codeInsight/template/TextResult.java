// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.TextResult.
package com.intellij.codeInsight.template;

public class TextResult implements Result {
  private final String myText;

  public TextResult(String text) {
    myText = text;
  }

  public String getText() { return myText; }

  public String toString() { return myText; }
}
