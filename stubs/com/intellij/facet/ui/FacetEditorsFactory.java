// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorsFactory.
package com.intellij.facet.ui;

public interface FacetEditorsFactory {
}
