// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageFormatting.
package com.intellij.lang;

public class LanguageFormatting extends LanguageExtension<com.intellij.formatting.FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() {
    super("com.intellij.lang.formatter");
  }
}
