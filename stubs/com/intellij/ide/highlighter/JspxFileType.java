// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JspxFileType.
package com.intellij.ide.highlighter;

/** The file type of JSP documents (.jspx), and the base of the XHTML file type (the JSF references collect .xhtml pages by it). */
public class JspxFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
  public static final JspxFileType INSTANCE = new JspxFileType(com.intellij.lang.StdLanguages.JSPX);

  protected JspxFileType(com.intellij.lang.Language language) {
    super(language);
  }

  public String getName() {
    return "JSPX";
  }
}
