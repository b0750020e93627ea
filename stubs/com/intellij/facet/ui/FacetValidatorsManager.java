// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetValidatorsManager.
package com.intellij.facet.ui;

public interface FacetValidatorsManager {
}
