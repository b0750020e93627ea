// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.StdFileTypes.
package com.intellij.openapi.fileTypes;

public interface StdFileTypes {

  /**
   * Empty default extension and null language here; IntelliJ's has txt and plain text.
   */
  FileType PLAIN_TEXT = new FileType() {
    public String getName() { return "PLAIN_TEXT"; }
  };
  LanguageFileType JAVA = new LanguageFileType(com.intellij.lang.StdLanguages.JAVA) { public String getName() { return "JAVA"; } };
  LanguageFileType JSP = new LanguageFileType(com.intellij.lang.StdLanguages.JSP) { public String getName() { return "JSP"; } };
  LanguageFileType JSPX = com.intellij.ide.highlighter.JspxFileType.INSTANCE;
  FileType XML = new FileType() { public String getName() { return "XML"; } public String getDefaultExtension() { return "xml"; } };
  FileType HTML = new FileType() { public String getName() { return "HTML"; } public String getDefaultExtension() { return "html"; } };
  FileType XHTML = com.intellij.ide.highlighter.XHtmlFileType.INSTANCE;
}
