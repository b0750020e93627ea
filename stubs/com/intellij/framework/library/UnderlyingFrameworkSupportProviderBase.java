// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.UnderlyingFrameworkSupportProviderBase.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;

/**
 * Adds a framework that is only a library (of a downloadable library type) on top of another one.
 */
public class UnderlyingFrameworkSupportProviderBase implements com.intellij.framework.addSupport.FrameworkSupportInModuleProvider {
  private final FrameworkTypeEx myFrameworkType;
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  public UnderlyingFrameworkSupportProviderBase(FrameworkTypeEx frameworkType, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    myFrameworkType = frameworkType;
    myLibraryTypeClass = libraryTypeClass;
  }

  public FrameworkTypeEx getFrameworkType() {
    return myFrameworkType;
  }

  public Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return myLibraryTypeClass;
  }
}
