// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaLanguage.
package com.intellij.lang.java;

public class JavaLanguage extends com.intellij.lang.Language {
  public static final JavaLanguage INSTANCE = new JavaLanguage();

  private JavaLanguage() {
    super("JAVA");
  }
}
