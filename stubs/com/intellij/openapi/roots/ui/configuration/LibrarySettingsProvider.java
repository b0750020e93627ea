// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.LibrarySettingsProvider.
package com.intellij.openapi.roots.ui.configuration;

public abstract class LibrarySettingsProvider {
  public abstract com.intellij.openapi.roots.libraries.LibraryType getLibraryType();

  public abstract com.intellij.openapi.options.Configurable getAdditionalSettingsConfigurable(com.intellij.openapi.project.Project project);
}
