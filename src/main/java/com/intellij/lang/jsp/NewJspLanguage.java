package com.intellij.lang.jsp;

import com.intellij.lang.Language;

/**
 * The JSP language (StdLanguages.JSP): the language of the JSP tree of a page (the JSP elements, tags and
 * directives), kept beside the template data language tree and the Java tree in the page's view provider.
 */
public class NewJspLanguage extends Language {
  /**
   * The only instance, because the constructor is private.
   */
  public static final NewJspLanguage INSTANCE = new NewJspLanguage();

  private NewJspLanguage() {
    // The language id is "JSP".
    super("JSP");
  }
}
