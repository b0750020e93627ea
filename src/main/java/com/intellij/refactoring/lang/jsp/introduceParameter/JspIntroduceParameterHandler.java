/*
 * Starts the introduce-tag-parameter refactoring from an editor. It takes the current selection,
 * or an empty string, and opens the dialog on the file. It then serves as the factory the dialog
 * calls to build a processor, choosing the JSPX variant for JSPX files and the plain JSP one
 * otherwise.
 */
package com.intellij.refactoring.lang.jsp.introduceParameter;

import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterHandler implements RefactoringActionHandler {
  @Override
  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, DataContext dataContext) {
    final SelectionModel selectionModel = editor.getSelectionModel();
    // With no selection the text is "", so the suggested name is empty and the processor inserts
    // at the caret instead of replacing text.
    final String selectedText = selectionModel.hasSelection() ? selectionModel.getSelectedText() : "";
    // The file is cast without a check, so this handler expects to be invoked on a JspFile.
    final JspIntroduceParameterDialog dialog = new JspIntroduceParameterDialog((JspFile)file, editor, selectedText, this);
    // In unit-test mode no dialog is shown. It is closed as OK and the refactoring runs directly
    // with the name guessed from the selection.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      dialog.close(DialogWrapper.OK_EXIT_CODE);
      dialog.doAction();
    }
    else {
      dialog.show();
    }
  }

  @Override
  public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
    // Only the editor-based invoke is supported.
    throw new UnsupportedOperationException();
  }

  public JspIntroduceParameterProcessor createIntroduceParameterProcessor(final JspFile tagFile,
                                                                          final Editor editor,
                                                                          final String parameterName,
                                                                          final String selectedText) {
    // The language is compared by identity with the JSPX singleton.
    final boolean isJspX = tagFile.getLanguage() == JSPXLanguage.INSTANCE;
    return isJspX ?
           new JspxIntroduceParameterProcessor(tagFile, editor, parameterName, selectedText) :
           new JspIntroduceParameterProcessor(tagFile, editor, parameterName, selectedText);
  }

  public String getDialogTitle() {
    return "Introduce Tag Parameter";
  }
}
