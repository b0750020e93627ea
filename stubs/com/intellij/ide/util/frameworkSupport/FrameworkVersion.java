// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.frameworkSupport.FrameworkVersion.
package com.intellij.ide.util.frameworkSupport;

public class FrameworkVersion {
  private final String myVersionName;
  private final String myLibraryName;
  private final com.intellij.facet.ui.libraries.LibraryInfo[] myLibraries;
  private final boolean myDefault;

  public FrameworkVersion(String versionName, String libraryName, com.intellij.facet.ui.libraries.LibraryInfo[] libraries, boolean isDefault) {
    myVersionName = versionName;
    myLibraryName = libraryName;
    myLibraries = libraries;
    myDefault = isDefault;
  }

  public FrameworkVersion(String versionName, String libraryName, com.intellij.facet.ui.libraries.LibraryInfo[] libraries) {
    this(versionName, libraryName, libraries, false);
  }

  public FrameworkVersion(String versionName, boolean isDefault) {
    this(versionName, null, new com.intellij.facet.ui.libraries.LibraryInfo[0], isDefault);
  }

  public FrameworkVersion(String versionName) {
    this(versionName, false);
  }

  public String getVersionName() { return myVersionName; }

  public String getLibraryName() { return myLibraryName; }

  public com.intellij.facet.ui.libraries.LibraryInfo[] getLibraries() { return myLibraries; }

  public boolean isDefault() { return myDefault; }
}
