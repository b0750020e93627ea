// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JspxFileType.
package com.intellij.ide.highlighter;

/** The file type of JSP documents (.jspx). */
public class JspxFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
  public static final JspxFileType INSTANCE = new JspxFileType();

  private JspxFileType() {
    super(com.intellij.lang.StdLanguages.JSPX);
  }

  public String getName() {
    return "JSPX";
  }
}
