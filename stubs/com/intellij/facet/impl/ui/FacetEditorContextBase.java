// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.ui.FacetEditorContextBase.
package com.intellij.facet.impl.ui;

public interface FacetEditorContextBase {
  default com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext getArtifactsStructureContext() { return null; }
  default void addFacetContextChangeListener(FacetContextChangeListener listener) { }
}
