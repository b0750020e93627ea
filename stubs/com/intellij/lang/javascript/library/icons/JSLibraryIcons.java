// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.library.icons.JSLibraryIcons.
package com.intellij.lang.javascript.library.icons;

public class JSLibraryIcons {
  /**
   * All four load one path; the real icons differ.
   */
  public static final javax.swing.Icon LIBRARY_ICON = com.intellij.openapi.util.IconLoader.getIcon("blank");
  public static final javax.swing.Icon COMPACT_ICON = com.intellij.openapi.util.IconLoader.getIcon("blank");
  public static final javax.swing.Icon SOURCE_ICON = com.intellij.openapi.util.IconLoader.getIcon("blank");
  public static final javax.swing.Icon DOC_ICON = com.intellij.openapi.util.IconLoader.getIcon("blank");
}
