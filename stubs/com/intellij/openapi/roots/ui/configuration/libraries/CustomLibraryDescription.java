// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription.
package com.intellij.openapi.roots.ui.configuration.libraries;

public interface CustomLibraryDescription {
}
