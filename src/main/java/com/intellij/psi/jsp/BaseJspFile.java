/*
 * Describes a JSP page as an XML file that finds directive tags by kind, optionally through
 * includes, and gives its JSP view provider.
 */
package com.intellij.psi.jsp;

public interface BaseJspFile extends com.intellij.psi.xml.XmlFile {
  BaseJspFile[] EMPTY_ARRAY = new BaseJspFile[0];
  com.intellij.psi.xml.XmlTag[] getDirectiveTags(JspDirectiveKind directiveKind, boolean searchInIncludes);
  com.intellij.psi.xml.XmlTag[] getDirectiveTagsInContext(JspDirectiveKind directiveKind);
  boolean isTagPage();
  com.intellij.lang.jsp.JspxFileViewProvider getViewProvider();
}
