/*
 * Links the JavaScript library type to the library settings UI and supplies, for each call, a new
 * configurable bound to the given project for its extra settings.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.library.ui.JSScriptingContextConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.ui.configuration.LibrarySettingsProvider;

import org.jetbrains.annotations.NotNull;

public class JSLibrarySettingsProvider extends LibrarySettingsProvider {

  @NotNull
  public LibraryType getLibraryType() {
    return JSLibraryType.getInstance();
  }

  public Configurable getAdditionalSettingsConfigurable(Project project) {
    return new JSScriptingContextConfigurable(project);
  }

}
