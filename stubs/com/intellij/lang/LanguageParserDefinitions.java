// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageParserDefinitions.
package com.intellij.lang;

public class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private final java.util.Map<Language, ParserDefinition> myDefinitions = new java.util.concurrent.ConcurrentHashMap<>();

  /** The definition registered for the language, else for its nearest base language; null when none is. */
  public ParserDefinition forLanguage(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      ParserDefinition definition = myDefinitions.get(l);
      if (definition != null) return definition;
    }
    return null;
  }

  public void addExplicitExtension(Language language, ParserDefinition definition) {
    myDefinitions.put(language, definition);
  }

  public void removeExplicitExtension(Language language, ParserDefinition definition) {
    myDefinitions.remove(language, definition);
  }
}
