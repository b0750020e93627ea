// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorTab.
package com.intellij.facet.ui;

public class FacetEditorTab {
}
