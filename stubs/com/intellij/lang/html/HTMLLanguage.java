// Stand-in for the host IDE (not rebuilt): com.intellij.lang.html.HTMLLanguage.
package com.intellij.lang.html;

/**
 * Not a Language here, unlike IntelliJ's HTMLLanguage.
 */
public class HTMLLanguage {
  public static final com.intellij.lang.Language INSTANCE = com.intellij.lang.StdLanguages.HTML;
}
