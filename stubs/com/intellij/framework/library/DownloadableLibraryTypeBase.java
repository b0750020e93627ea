// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryTypeBase.
package com.intellij.framework.library;

public abstract class DownloadableLibraryTypeBase extends DownloadableLibraryType {
  protected DownloadableLibraryTypeBase(String libraryCategoryName, String libraryTypeId, String groupId, javax.swing.Icon icon, java.net.URL... libraryDescriptionUrls) {
    super(libraryCategoryName, libraryTypeId, groupId, icon, libraryDescriptionUrls);
  }
}
