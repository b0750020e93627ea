// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetEditorValidator.
package com.intellij.facet.ui;

public class FacetEditorValidator {
}
