// Stand-in for the host IDE (not rebuilt): com.intellij.spring.facet.SpringLibraryFrameworkType.
package com.intellij.spring.facet;

import com.intellij.framework.library.DownloadableLibraryType;

/**
 * A framework set up by adding its downloadable library to a Spring module.
 */
public abstract class SpringLibraryFrameworkType {
  private final String myId;

  protected SpringLibraryFrameworkType(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public abstract String getPresentableName();

  protected abstract Class<? extends DownloadableLibraryType> getLibraryTypeClass();
}
