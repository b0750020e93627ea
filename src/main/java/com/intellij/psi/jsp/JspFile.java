/*
 * Describes a JSP page with its generated Java class, page flags and directive creation.
 */
package com.intellij.psi.jsp;

public interface JspFile extends BaseJspFile {
  JspFile[] EMPTY_ARRAY = new JspFile[0];
  com.intellij.psi.PsiClass getJavaClass();
  boolean isErrorPage();
  boolean isSessionPage();
  com.intellij.psi.xml.XmlTag createDirective(com.intellij.psi.xml.XmlTag context, JspDirectiveKind directiveKind);
  com.intellij.lang.jsp.JspxFileViewProvider getViewProvider();
  /** The tree of the template data (the page's markup language). */
  default com.intellij.psi.PsiFile getBaseLanguageRoot() {
    // Asks the view provider for the tree of whichever template data language it reports.
    return getViewProvider().getPsi(getViewProvider().getTemplateDataLanguage());
  }
}
