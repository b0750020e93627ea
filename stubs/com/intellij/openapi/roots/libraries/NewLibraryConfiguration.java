// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.NewLibraryConfiguration.
package com.intellij.openapi.roots.libraries;

public interface NewLibraryConfiguration {
}
