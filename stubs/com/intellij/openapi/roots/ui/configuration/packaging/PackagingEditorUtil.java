// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.packaging.PackagingEditorUtil.
package com.intellij.openapi.roots.ui.configuration.packaging;

public class PackagingEditorUtil {
  /**
   * The table name is never included.
   */
  public static String getLibraryItemText(com.intellij.openapi.roots.libraries.Library library, boolean includeTableName) { return library.getName(); }
}
