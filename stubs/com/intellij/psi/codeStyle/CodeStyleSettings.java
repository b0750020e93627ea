// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettings.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettings {

  default int getIndentSize(com.intellij.openapi.fileTypes.FileType fileType) { return 4; }
  String ENTITY_PK_CLASS = "java.lang.String";
  default <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) { return null; }
}
