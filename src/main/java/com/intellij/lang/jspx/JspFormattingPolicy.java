package com.intellij.lang.jspx;

import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlPolicy;

/**
 * Formatting rules of a JSP page whose template data is HTML or XHTML: the XML rules.
 */
public class JspFormattingPolicy extends XmlPolicy {
  public JspFormattingPolicy(CodeStyleSettings settings, FormattingDocumentModel documentModel) {
    // Adds nothing to XmlPolicy: the settings and document model pass straight through.
    super(settings, documentModel);
  }
}
