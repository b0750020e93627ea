/*
 * Supplies the JSP introduce-parameter handler and makes it available only when the JSP file
 * enclosing the context element reports itself as a tag page.
 */
package com.intellij.refactoring.lang.jsp;

import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.lang.jsp.introduceParameter.JspIntroduceParameterHandler;

import org.jetbrains.annotations.NotNull;

public class JspRefactoringSupportProvider extends RefactoringSupportProvider {

  /**
   * One shared handler instance is returned on every request.
   */
  private static final JspIntroduceParameterHandler INTRODUCE_PARAMETER_HANDLER = new JspIntroduceParameterHandler();

  public RefactoringActionHandler getIntroduceParameterHandler() {
    return INTRODUCE_PARAMETER_HANDLER;
  }

  public boolean isAvailable(@NotNull PsiElement context) {
    BaseJspFile jspFile = JspUtil.getJspFile(context);
    return jspFile != null && jspFile.isTagPage();
  }
}
