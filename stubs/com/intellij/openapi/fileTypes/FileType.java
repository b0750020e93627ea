// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileType.
package com.intellij.openapi.fileTypes;

public interface FileType {

  default String getName() { return getClass().getSimpleName(); }

  default String getDescription() { return getName(); }

  default String getDefaultExtension() { return ""; }

  default javax.swing.Icon getIcon() { return null; }

  default boolean isBinary() { return false; }
  default com.intellij.lang.Language getLanguage() { return null; }
}
