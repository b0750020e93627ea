// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNameHelper.
package com.intellij.psi;

public class PsiNameHelper {
  public static java.lang.String getShortClassName(java.lang.String p0) { int generic = p0.indexOf('<'); String name = generic < 0 ? p0 : p0.substring(0, generic); return name.substring(name.lastIndexOf('.') + 1); }
  public boolean isIdentifier(String text) { if (text == null || text.isEmpty() || !Character.isJavaIdentifierStart(text.charAt(0))) return false; for (int i = 1; i < text.length(); i++) if (!Character.isJavaIdentifierPart(text.charAt(i))) return false; return true; }
  public boolean isIdentifier(String text, com.intellij.pom.java.LanguageLevel languageLevel) { return isIdentifier(text); }
  public boolean isQualifiedName(String text) { if (text == null) return false; for (String part : text.split("\\.", -1)) if (!isIdentifier(part)) return false; return true; }
}
