// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryService.
package com.intellij.framework.library;

import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;

public abstract class DownloadableLibraryService {
  private static final DownloadableLibraryService ourInstance = new DownloadableLibraryService() {
  };

  public static DownloadableLibraryService getInstance() {
    return ourInstance;
  }

  /** The description of the libraries of a downloadable library type (the stand-in host downloads nothing). */
  public CustomLibraryDescription createDescriptionForType(final Class<? extends DownloadableLibraryType> typeClass) {
    return new CustomLibraryDescription() {
    };
  }
}
