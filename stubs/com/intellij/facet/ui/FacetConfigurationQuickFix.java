// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetConfigurationQuickFix.
package com.intellij.facet.ui;

public class FacetConfigurationQuickFix {
}
