// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.FacetsProvider.
package com.intellij.openapi.roots.ui.configuration;

public interface FacetsProvider {
}
