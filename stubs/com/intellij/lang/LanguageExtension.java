// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LanguageExtension.
package com.intellij.lang;

/**
 * Extensions registered per language under one extension point name.
 */
public class LanguageExtension<T> {
  private final String myName;
  private final java.util.Map<Language, T> myExtensions = new java.util.concurrent.ConcurrentHashMap<>();

  public LanguageExtension(String epName) {
    myName = epName;
  }

  public String getName() {
    return myName;
  }

  /** The extension for the language, else for its nearest base language; null when none is registered. */
  public T forLanguage(Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      final T extension = myExtensions.get(l);
      if (extension != null) return extension;
    }
    return null;
  }

  public void addExplicitExtension(Language language, T extension) {
    myExtensions.put(language, extension);
  }
}
