/*
 * Supplies default XML namespace bindings for JSP files. The unprefixed namespace maps to XHTML
 * when the template language is HTML or XHTML, and to an empty string otherwise. The jsp prefix
 * always maps to the JSP page namespace.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlFileNSInfoProvider;

import org.jetbrains.annotations.NotNull;

public class JspFileNSInfoProvider implements XmlFileNSInfoProvider {
  public String[][] getDefaultNamespaces(@NotNull XmlFile file) {
    FileType fileType = file.getViewProvider().getVirtualFile().getFileType();
    if (fileType == StdFileTypes.JSP) {
      String baseLanguageNameSpace = "";

      if (JspPsiUtil.isInJspFile(file)) {
        final Language baseLanguage = JspPsiUtil.getJspFile(file).getViewProvider().getTemplateDataLanguage();
        if(baseLanguage == StdLanguages.HTML || baseLanguage == StdLanguages.XHTML) {
          baseLanguageNameSpace = "http://www.w3.org/1999/xhtml";
        }
      }
      return new String [][] {
        {"",baseLanguageNameSpace},
        {"jsp","http://java.sun.com/JSP/Page"}
      };
    }
    // Other file types get an empty array rather than null.
    return new String[0][];
  }
}
