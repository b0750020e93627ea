// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.SearchableConfigurable.
package com.intellij.openapi.options;

public interface SearchableConfigurable {
}
