// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.ui.FacetContextChangeListener.
package com.intellij.facet.impl.ui;

public abstract class FacetContextChangeListener {
  public void moduleRootsChanged(com.intellij.openapi.roots.ModifiableRootModel model) { }
  public void facetModelChanged(com.intellij.openapi.module.Module module) { }
}
