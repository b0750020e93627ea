// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.AutoCompletionPolicy.
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy {
  NEVER_AUTOCOMPLETE, SETTINGS_DEPENDENT, GIVE_CHANCE_TO_OVERWRITE, ALWAYS_AUTOCOMPLETE;

  /** The element itself: the stand-in's lookup does not auto-complete. */
  public <T extends LookupElement> T applyPolicy(T element) {
    return element;
  }
}
