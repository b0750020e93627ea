// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.JavaParserUtil.
package com.intellij.lang.java.parser;

public class JavaParserUtil {
  private static final java.util.Map<com.intellij.lang.PsiBuilder, com.intellij.pom.java.LanguageLevel> ourLevels =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<com.intellij.lang.PsiBuilder, com.intellij.pom.java.LanguageLevel>());

  public static void setLanguageLevel(com.intellij.lang.PsiBuilder builder, com.intellij.pom.java.LanguageLevel level) {
    ourLevels.put(builder, level);
  }

  public static com.intellij.pom.java.LanguageLevel getLanguageLevel(com.intellij.lang.PsiBuilder builder) {
    return ourLevels.get(builder);
  }
}
