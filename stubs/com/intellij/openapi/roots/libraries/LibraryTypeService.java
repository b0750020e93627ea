// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTypeService.
package com.intellij.openapi.roots.libraries;

/**
 * getInstance returns one fixed built-in instance rather than an application service, and that
 * instance ignores every argument it is given.
 */
public abstract class LibraryTypeService {
  private static final LibraryTypeService ourInstance = new LibraryTypeService() {
    public NewLibraryConfiguration createLibraryFromFiles(com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor descriptor,
                                                          javax.swing.JComponent parentComponent, com.intellij.openapi.vfs.VirtualFile contextDirectory,
                                                          LibraryType<?> type, com.intellij.openapi.project.Project project) {
      return null;
    }
  };

  public static LibraryTypeService getInstance() {
    return ourInstance;
  }

  /** Without a chooser the stand-in host creates no library. */
  public abstract NewLibraryConfiguration createLibraryFromFiles(com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor descriptor,
                                                                 javax.swing.JComponent parentComponent, com.intellij.openapi.vfs.VirtualFile contextDirectory,
                                                                 LibraryType<?> type, com.intellij.openapi.project.Project project);
}
