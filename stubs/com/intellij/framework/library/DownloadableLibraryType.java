// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryType.
package com.intellij.framework.library;

/**
 * A library kind that can be downloaded in its versions.
 */
public abstract class DownloadableLibraryType {
  private final String myLibraryCategoryName;
  private final String myLibraryTypeId;
  private final String myGroupId;
  private final javax.swing.Icon myIcon;
  private final java.net.URL[] myLibraryDescriptionUrls;

  protected DownloadableLibraryType(String libraryCategoryName, String libraryTypeId, String groupId, javax.swing.Icon icon, java.net.URL... libraryDescriptionUrls) {
    myLibraryCategoryName = libraryCategoryName;
    myLibraryTypeId = libraryTypeId;
    myGroupId = groupId;
    myIcon = icon;
    myLibraryDescriptionUrls = libraryDescriptionUrls;
  }

  public String getLibraryCategoryName() {
    return myLibraryCategoryName;
  }

  public String getLibraryTypeId() {
    return myLibraryTypeId;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  protected abstract String[] getDetectionClassNames();
}
