// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetBasedFrameworkSupportProvider.
package com.intellij.facet.ui;

public class FacetBasedFrameworkSupportProvider<T> {
}
