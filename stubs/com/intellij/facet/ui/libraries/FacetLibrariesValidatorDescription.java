// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription.
package com.intellij.facet.ui.libraries;

public class FacetLibrariesValidatorDescription {
}
