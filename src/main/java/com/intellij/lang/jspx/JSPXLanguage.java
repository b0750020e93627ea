package com.intellij.lang.jspx;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;

/**
 * JSP documents in XML syntax (JSPX): the language is the host's one registered under the id "JSPX".
 */
public final class JSPXLanguage {
  public static final Language INSTANCE = StdLanguages.JSPX;

  /**
   * Holds only the constant and is never instantiated.
   */
  private JSPXLanguage() {
  }
}
