// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.JavaParserUtil.
package com.intellij.lang.java.parser;

public class JavaParserUtil {
  private static final java.util.Set<com.intellij.lang.PsiBuilder> ourDeepCodeBlocks =
    java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.WeakHashMap<com.intellij.lang.PsiBuilder, Boolean>()));

  /**
   * The flag is only stored here, and no parser in this stub reads it, unlike the IDE, whose
   * statement parser consults it.
   */
  public static void setParseStatementCodeBlocksDeep(com.intellij.lang.PsiBuilder builder, boolean deep) {
    if (deep) ourDeepCodeBlocks.add(builder); else ourDeepCodeBlocks.remove(builder);
  }

  public static void error(com.intellij.lang.PsiBuilder builder, String message) {
    builder.error(message);
  }

  /** The builder seen through a view that ends (no token, eof) at the first token the condition accepts. */
  public static com.intellij.lang.PsiBuilder stoppingBuilder(final com.intellij.lang.PsiBuilder builder,
                                                             final com.intellij.openapi.util.Condition<com.intellij.openapi.util.Pair<com.intellij.psi.tree.IElementType, String>> condition) {
    return (com.intellij.lang.PsiBuilder)java.lang.reflect.Proxy.newProxyInstance(
      com.intellij.lang.PsiBuilder.class.getClassLoader(), new Class[]{com.intellij.lang.PsiBuilder.class}, (proxy, method, args) -> {
        final com.intellij.psi.tree.IElementType type = builder.getTokenType();
        final boolean stopped = type != null && condition.value(com.intellij.openapi.util.Pair.create(type, builder.getTokenText()));
        if (stopped && method.getName().equals("getTokenType")) return null;
        if (stopped && method.getName().equals("eof")) return true;
        if (stopped && method.getName().equals("advanceLexer")) return null;
        try {
          return method.invoke(builder, args);
        }
        catch (java.lang.reflect.InvocationTargetException e) {
          throw e.getCause();
        }
      });
  }
  private static final java.util.Map<com.intellij.lang.PsiBuilder, com.intellij.pom.java.LanguageLevel> ourLevels =
    java.util.Collections.synchronizedMap(new java.util.WeakHashMap<com.intellij.lang.PsiBuilder, com.intellij.pom.java.LanguageLevel>());

  public static void setLanguageLevel(com.intellij.lang.PsiBuilder builder, com.intellij.pom.java.LanguageLevel level) {
    ourLevels.put(builder, level);
  }

  public static com.intellij.pom.java.LanguageLevel getLanguageLevel(com.intellij.lang.PsiBuilder builder) {
    return ourLevels.get(builder);
  }
}
