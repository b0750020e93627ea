// Stand-in for the host IDE (not rebuilt): com.intellij.lang.StdLanguages.
package com.intellij.lang;

public interface StdLanguages {
  Language JAVA = com.intellij.lang.java.JavaLanguage.INSTANCE;
  Language XML = language("XML");
  Language HTML = language("HTML");
  Language XHTML = language("XHTML");
  Language JSP = com.intellij.lang.jsp.NewJspLanguage.INSTANCE;
  Language JSPX = language("JSPX");
  private static Language language(String id) { Language registered = Language.findLanguageByID(id); return registered != null ? registered : new Language(id) { }; }
}
