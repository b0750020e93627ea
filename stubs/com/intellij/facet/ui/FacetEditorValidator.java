// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorValidator.
package com.intellij.facet.ui;

public abstract class FacetEditorValidator {
  public abstract ValidationResult check();
}
