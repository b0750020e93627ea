// Stand-in for the host IDE (not rebuilt): com.intellij.lang.Language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Language {
  private static final Map<String, Language> ourRegistered = new LinkedHashMap<>();
  private final Language myBase;
  private final String myID;
  private final String[] myMimeTypes;

  protected Language(String id, String... mimeTypes) {
    this(null, id, mimeTypes);
  }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    myBase = baseLanguage;
    myID = id;
    myMimeTypes = mimeTypes;
    synchronized (ourRegistered) {
      // A repeated ID keeps the first language here; IntelliJ's Language throws instead.
      ourRegistered.putIfAbsent(id, this);
    }
  }

  public static Collection<Language> getRegisteredLanguages() {
    synchronized (ourRegistered) {
      return new ArrayList<>(ourRegistered.values());
    }
  }

  public static Language findLanguageByID(String id) {
    synchronized (ourRegistered) {
      return ourRegistered.get(id);
    }
  }

  public String getID() { return myID; }

  public String getDisplayName() { return myID; }

  public String[] getMimeTypes() { return myMimeTypes; }

  public Language getBaseLanguage() { return myBase; }

  public boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.myBase) {
      if (l == another) return true;
    }
    return false;
  }

  public LanguageFileType getAssociatedFileType() { return null; }

  public String toString() { return "Language: " + myID; }
}
