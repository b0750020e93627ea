// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.actions.BaseRefactoringAction.
package com.intellij.refactoring.actions;

public abstract class BaseRefactoringAction extends com.intellij.openapi.actionSystem.AnAction {
  protected abstract boolean isAvailableInEditorOnly();

  protected abstract boolean isEnabledOnElements(com.intellij.psi.PsiElement[] elements);

  protected abstract com.intellij.refactoring.RefactoringActionHandler getHandler(com.intellij.openapi.actionSystem.DataContext dataContext);

  protected boolean isAvailableOnElementInEditorAndFile(com.intellij.psi.PsiElement element, com.intellij.openapi.editor.Editor editor,
                                                        com.intellij.psi.PsiFile file, com.intellij.openapi.actionSystem.DataContext context) {
    return true;
  }

  protected boolean isAvailableForFile(com.intellij.psi.PsiFile file) {
    return true;
  }

  protected boolean isEnabledOnDataContext(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return false;
  }

  protected boolean isAvailableForLanguage(com.intellij.lang.Language language) {
    return true;
  }

  /** The stand-in host has no selection to hand over: the handler gets the data context and no elements. */
  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
    final com.intellij.openapi.actionSystem.DataContext dataContext = e.getDataContext();
    final com.intellij.refactoring.RefactoringActionHandler handler = getHandler(dataContext);
    if (handler != null) handler.invoke(e.getData(com.intellij.openapi.actionSystem.PlatformDataKeys.PROJECT), com.intellij.psi.PsiElement.EMPTY_ARRAY, dataContext);
  }
}
