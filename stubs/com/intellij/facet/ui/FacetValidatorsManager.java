// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetValidatorsManager.
package com.intellij.facet.ui;

public interface FacetValidatorsManager {
  default void validate() { }
  default void registerValidator(FacetEditorValidator validator, javax.swing.JComponent... componentsToWatch) { }
}
