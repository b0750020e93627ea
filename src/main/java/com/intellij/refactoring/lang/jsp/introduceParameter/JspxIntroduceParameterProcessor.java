package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.jsp.JspFile;

/**
 * Introduces a tag parameter in a JSPX (XML syntax) tag file: the attribute is declared with the XML
 * form of the directive, so the JSPX live template is used.
 */
public class JspxIntroduceParameterProcessor extends JspIntroduceParameterProcessor {
  /**
   * Takes the same arguments as the JSP processor; only the template differs.
   */
  public JspxIntroduceParameterProcessor(final JspFile tagFile, final Editor editor, final String parameterName, final String parameterValue) {
    super(tagFile, editor, parameterName, parameterValue);
  }

  protected TemplateImpl getTemplate() {
    // The template is looked up by abbreviation and group, so both strings must match the
    // registered template.
    return TemplateSettings.getInstance().getTemplate("jspxa", "JSPX");
  }
}
