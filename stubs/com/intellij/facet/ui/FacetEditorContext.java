// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorContext.
package com.intellij.facet.ui;

public interface FacetEditorContext {
}
