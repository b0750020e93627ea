package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lang.Language;

/**
 * The expression language embedded in JSP and JSF pages.
 */
public class ELLanguage extends Language {
  public static final ELLanguage INSTANCE = new ELLanguage();

  /**
   * The private constructor keeps INSTANCE the only EL language, with the ID "EL".
   */
  private ELLanguage() {
    super("EL");
  }
}
