/*
 * A file view provider that also reports its template data language.
 */
package com.intellij.lang.jsp;

public interface JspxFileViewProvider extends com.intellij.psi.FileViewProvider {
  com.intellij.lang.Language getTemplateDataLanguage();
}
