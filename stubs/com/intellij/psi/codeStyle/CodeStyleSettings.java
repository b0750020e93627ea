// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettings.
package com.intellij.psi.codeStyle;

public class CodeStyleSettings implements Cloneable {
  public boolean JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST = false;
  public static final String ENTITY_PK_CLASS = "java.lang.String";
  public int getIndentSize(com.intellij.openapi.fileTypes.FileType fileType) { return 4; }
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) { return null; }
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
