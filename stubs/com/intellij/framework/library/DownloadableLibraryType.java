// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.DownloadableLibraryType.
package com.intellij.framework.library;

/**
 * A library kind that can be downloaded in its versions.
 */
public abstract class DownloadableLibraryType extends com.intellij.openapi.roots.libraries.LibraryType<Object> {
  private final String myLibraryCategoryName;
  private final String myLibraryTypeId;
  private final String myGroupId;
  private final javax.swing.Icon myIcon;
  private final java.net.URL[] myLibraryDescriptionUrls;

  protected DownloadableLibraryType(String libraryCategoryName, String libraryTypeId, String groupId, javax.swing.Icon icon, java.net.URL... libraryDescriptionUrls) {
    super(com.intellij.openapi.roots.libraries.LibraryKind.<Object>create(libraryTypeId));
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

  public String getCreateActionName() {
    return myLibraryCategoryName;
  }

  /** The stand-in host downloads nothing, so no library is made. */
  public com.intellij.openapi.roots.libraries.NewLibraryConfiguration createNewLibrary(javax.swing.JComponent parentComponent,
                                                                                      com.intellij.openapi.vfs.VirtualFile contextDirectory,
                                                                                      com.intellij.openapi.project.Project project) {
    return null;
  }

  /** A downloaded library keeps no properties of its own in the stand-in host. */
  public Object createDefaultProperties() {
    return null;
  }

  public com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor createPropertiesEditor(
    com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent<Object> editorComponent) {
    return null;
  }
}
