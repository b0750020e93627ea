// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageNamesValidation.
package com.intellij.lang;

public class LanguageNamesValidation {
  public static final LanguageNamesValidation INSTANCE = new LanguageNamesValidation();

  /** No language registers a validator with the stand-in host: the default checks Java-like identifiers. */
  public com.intellij.lang.refactoring.NamesValidator forLanguage(Language language) {
    return new com.intellij.lang.refactoring.NamesValidator() {
      public boolean isKeyword(String name, com.intellij.openapi.project.Project project) {
        return false;
      }

      public boolean isIdentifier(String name, com.intellij.openapi.project.Project project) {
        if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) return false;
        for (int i = 1; i < name.length(); i++) {
          if (!Character.isJavaIdentifierPart(name.charAt(i))) return false;
        }
        return true;
      }
    };
  }
}
