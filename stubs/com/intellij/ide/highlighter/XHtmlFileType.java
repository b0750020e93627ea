// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.XHtmlFileType.
package com.intellij.ide.highlighter;

/** The file type of XHTML pages (.xhtml). */
public class XHtmlFileType extends JspxFileType {
  /**
   * The IDE's XHtmlFileType extends HtmlFileType rather than JspxFileType.
   */
  public static final XHtmlFileType INSTANCE = new XHtmlFileType();

  private XHtmlFileType() {
    super(com.intellij.lang.StdLanguages.XHTML);
  }

  public String getName() {
    return "XHTML";
  }

  public String getDefaultExtension() {
    return "xhtml";
  }
}
