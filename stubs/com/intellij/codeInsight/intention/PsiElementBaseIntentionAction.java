// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.PsiElementBaseIntentionAction.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

/**
 * An intention on the element at the caret.
 */
public abstract class PsiElementBaseIntentionAction implements IntentionAction {
  private String myText = "";

  public String getText() {
    return myText;
  }

  protected void setText(String text) {
    myText = text;
  }

  /** Runs the intention on the element; intentions that work on the whole file override invoke(Project, Editor, PsiFile) instead. */
  public void invoke(Project project, Editor editor, PsiElement element) throws IncorrectOperationException {
  }

  public abstract boolean isAvailable(Project project, Editor editor, PsiElement element);

  public boolean checkFile(PsiFile file) {
    return true;
  }

  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    final PsiElement element = getElement(editor, file);
    return element != null && checkFile(file) && isAvailable(project, editor, element);
  }

  public void invoke(Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    final PsiElement element = getElement(editor, file);
    if (element != null) invoke(project, editor, element);
  }

  private static PsiElement getElement(Editor editor, PsiFile file) {
    if (editor == null || file == null) return null;
    return file.findElementAt(editor.getCaretModel().getOffset());
  }
}
