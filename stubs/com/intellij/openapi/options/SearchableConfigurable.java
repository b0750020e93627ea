// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SearchableConfigurable.
package com.intellij.openapi.options;

/**
 * A settings page that the settings search can find and open at an option.
 */
public interface SearchableConfigurable extends Configurable {
  String getId();

  Runnable enableSearch(String option);
}
