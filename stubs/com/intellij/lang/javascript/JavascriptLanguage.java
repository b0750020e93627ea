// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JavascriptLanguage.
package com.intellij.lang.javascript;

public class JavascriptLanguage extends com.intellij.lang.Language {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript");
  }
}
