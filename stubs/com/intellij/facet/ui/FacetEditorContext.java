// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorContext.
package com.intellij.facet.ui;

/**
 * Every getter here gives null or false unless overridden; in the IDE each must be implemented.
 */
public interface FacetEditorContext {
  default com.intellij.facet.Facet getFacet() { return null; }
  default com.intellij.openapi.project.Project getProject() { return null; }
  default com.intellij.openapi.module.Module getModule() { return null; }
  default com.intellij.openapi.roots.ModifiableRootModel getRootModel() { return null; }
  default boolean isNewFacet() { return false; }
}
