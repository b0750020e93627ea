// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageDocumentation.
package com.intellij.lang;

public class LanguageDocumentation extends LanguageExtension<com.intellij.lang.documentation.DocumentationProvider> {
  public static final LanguageDocumentation INSTANCE = new LanguageDocumentation();

  private LanguageDocumentation() {
    super("com.intellij.lang.documentationProvider");
  }
}
