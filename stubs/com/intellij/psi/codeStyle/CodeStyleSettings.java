// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettings.
package com.intellij.psi.codeStyle;

public class CodeStyleSettings implements Cloneable {
  public boolean JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST = false;
  public static final String ENTITY_PK_CLASS = "java.lang.String";
  /**
   * Always 4, whatever the file type; the IDE reads per-language options.
   */
  public int getIndentSize(com.intellij.openapi.fileTypes.FileType fileType) { return 4; }
  private java.util.Map<Class<?>, CustomCodeStyleSettings> myCustomSettings;

  /** The custom settings of that class, created by the registered code style settings providers with these settings. */
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    if (myCustomSettings == null) {
      myCustomSettings = new java.util.HashMap<Class<?>, CustomCodeStyleSettings>();
      for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensions()) {
        CustomCodeStyleSettings custom = provider.createCustomSettings(this);
        if (custom != null) myCustomSettings.put(custom.getClass(), custom);
      }
    }
    return aClass.cast(myCustomSettings.get(aClass));
  }
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
