// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.DefaultFacetSettingsEditor.
package com.intellij.facet.ui;

public interface DefaultFacetSettingsEditor {
}
