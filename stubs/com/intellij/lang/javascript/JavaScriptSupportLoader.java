// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JavaScriptSupportLoader.
package com.intellij.lang.javascript;

public class JavaScriptSupportLoader {
  public static final com.intellij.openapi.fileTypes.LanguageFileType JAVASCRIPT = new JavaScriptFileType();
  public static final JSLanguageDialect JAVASCRIPT_1_5 = new com.intellij.lang.javascript.dialects.JS15LanguageDialect();
  public static final JSLanguageDialect JAVASCRIPT_1_6 = new com.intellij.lang.javascript.dialects.JS16LanguageDialect();
  public static final JSLanguageDialect JAVASCRIPT_1_7 = new com.intellij.lang.javascript.dialects.JS17LanguageDialect();
  public static final JSLanguageDialect JAVASCRIPT_1_8 = new com.intellij.lang.javascript.dialects.JS18LanguageDialect();
  public static final JSLanguageDialect ECMA_SCRIPT_L4 =
    new JSLanguageDialect("ECMA Script Level 4", new DialectOptionHolder(java.util.EnumSet.of(DialectOptionHolder.JSDialect.ECMA4))) {
      public String getFileExtension() {
        return "as";
      }
    };
  public static final JSLanguageDialect ECMA_SCRIPT_6 =
    new JSLanguageDialect("ECMAScript 6", new DialectOptionHolder(java.util.EnumSet.of(DialectOptionHolder.JSDialect.ES6)));

  /** The stand-in knows no Flex files. */
  public static boolean isFlexMxmFile(com.intellij.psi.PsiFile file) {
    return false;
  }

  private static class JavaScriptFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
    JavaScriptFileType() {
      super(JavascriptLanguage.INSTANCE);
    }

    public String getName() {
      return "JavaScript";
    }

    public String getDescription() {
      return "JavaScript";
    }

    public String getDefaultExtension() {
      return "js";
    }

    /**
     * There is no icon here, where the IDE's JavaScript file type shows one.
     */
    public javax.swing.Icon getIcon() {
      return null;
    }

    public boolean isBinary() {
      return false;
    }
  }
}
