/*
 * Limits EL typing help to JSP and JSPX files, and within them to positions that JspSpiUtil does
 * not report as Java context.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.el.typeHandler.ELTypedHandler;
import com.intellij.psi.jsp.JspSpiUtil;

public class JspELTypedHandler extends ELTypedHandler {
  protected boolean isElContainerFile(PsiFile originalFile) {
    FileType fileType = originalFile.getFileType();
    // Any other file type is rejected by this handler.
    return fileType == StdFileTypes.JSPX ||
           fileType == StdFileTypes.JSP;
  }

  protected boolean isElAcceptedForElement(PsiElement elementAt) {
    return !JspSpiUtil.isJavaContext(elementAt);
  }
}
