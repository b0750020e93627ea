// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.LibrarySettingsProvider.
package com.intellij.openapi.roots.ui.configuration;

public class LibrarySettingsProvider {
}
