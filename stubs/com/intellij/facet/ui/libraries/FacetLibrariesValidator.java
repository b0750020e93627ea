// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.libraries.FacetLibrariesValidator.
package com.intellij.facet.ui.libraries;

public interface FacetLibrariesValidator {
}
