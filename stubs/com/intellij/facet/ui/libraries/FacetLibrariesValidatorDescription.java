// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription.
package com.intellij.facet.ui.libraries;

/** Names the library a facet's libraries validator offers to set up. */
public class FacetLibrariesValidatorDescription {
  private final String myDefaultLibraryName;

  public FacetLibrariesValidatorDescription() { this(null); }

  public FacetLibrariesValidatorDescription(String defaultLibraryName) { myDefaultLibraryName = defaultLibraryName; }

  public String getDefaultLibraryName() { return myDefaultLibraryName; }
}
