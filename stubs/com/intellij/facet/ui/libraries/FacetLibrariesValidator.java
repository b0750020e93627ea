// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.libraries.FacetLibrariesValidator.
package com.intellij.facet.ui.libraries;

public abstract class FacetLibrariesValidator extends com.intellij.facet.ui.FacetEditorValidator {
  public com.intellij.facet.ui.ValidationResult check() { return null; }
}
