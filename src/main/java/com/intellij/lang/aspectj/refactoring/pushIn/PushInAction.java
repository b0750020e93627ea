/*
 * Offers the push-in refactoring both in project views and in the editor, and passes each
 * invocation to a new PushInHandler.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;

public class PushInAction extends BaseRefactoringAction {
  protected boolean isAvailableInEditorOnly() {
    return false;
  }

  /**
   * Enabled as soon as any selected element is a directory, an AspectJ file or an aspect. The
   * handler filters directories further, so the action can be enabled and still end in an error
   * message.
   */
  protected boolean isEnabledOnElements(PsiElement[] elements) {
    for (PsiElement element : elements) {
      if (element instanceof PsiDirectory
          || element instanceof PsiAspectJFile
          || element instanceof PsiAspect) {
        return true;
      }
    }
    return false;
  }

  /**
   * In the editor the action is offered anywhere in an AspectJ file, whatever element is under the
   * caret.
   */
  protected boolean isAvailableOnElementInEditorAndFile(PsiElement element, Editor editor, PsiFile file, DataContext context) {
    return file instanceof PsiAspectJFile;
  }

  protected RefactoringActionHandler getHandler(DataContext dataContext) {
    return new PushInHandler();
  }
}
