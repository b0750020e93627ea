// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSLanguageDialect.
package com.intellij.lang.javascript;

public class JSLanguageDialect extends com.intellij.lang.Language {
  private final DialectOptionHolder myOptionHolder;

  protected JSLanguageDialect(String id, DialectOptionHolder optionHolder) {
    super(JavascriptLanguage.INSTANCE, id);
    myOptionHolder = optionHolder;
  }

  public DialectOptionHolder getOptionHolder() {
    return myOptionHolder;
  }

  public String getFileExtension() {
    return "js";
  }
}
