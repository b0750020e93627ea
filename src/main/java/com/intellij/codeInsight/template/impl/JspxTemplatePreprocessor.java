/*
 * Post-processes a live template inserted into a JSPX file. When XmlUtil.toCode accepts the
 * inserted text, the template text is escaped for the JSP context at the caret inside a write
 * action, and the caret is then moved to the original offset plus the shift that the escaping call
 * returns; other languages and non-JspFile files are left alone.
 */
package com.intellij.codeInsight.template.impl;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.util.XmlUtil;

public class JspxTemplatePreprocessor implements TemplatePreprocessor {
  private static final Logger LOG = Logger.getInstance("#com.intellij.codeInsight.template.impl.JspxTemplatePreprocessor");

  public void preprocessTemplate(Editor editor, PsiFile file, int caretOffset, String textToInsert, String templateText) {
    if (file.getLanguage().equals(StdLanguages.JSPX)) {
      if (file instanceof JspFile && XmlUtil.toCode(textToInsert)) {
        try {
          ApplicationManager.getApplication().runWriteAction(new Runnable() {
            public void run() {
              // The shift is computed from the original caret offset and added to it; postponed
              // formatting runs before the caret is moved, inside the same write action.
              final int offset = caretOffset + JspSpiUtil.escapeCharsInJspContext((JspFile)file, caretOffset, templateText);
              PostprocessReformattingAspect.getInstance(file.getProject()).doPostponedFormatting();

              editor.getCaretModel().moveToOffset(offset);
            }
          });
        }
        catch (IncorrectOperationException e) {
          // A failed escape is logged as an error instead of being thrown, so template insertion
          // itself carries on.
          LOG.error(e);
        }
      }
    }
  }
}
