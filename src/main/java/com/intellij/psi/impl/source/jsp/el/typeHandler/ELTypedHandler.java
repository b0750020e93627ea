package com.intellij.psi.impl.source.jsp.el.typeHandler;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Closes an EL expression: a '{' typed right after '$' or '#' gets its '}' inserted after the caret,
 * in the files and places the subclass accepts.
 */
public abstract class ELTypedHandler extends TypedHandlerDelegate {
  protected abstract boolean isElContainerFile(PsiFile originalFile);

  protected abstract boolean isElAcceptedForElement(PsiElement elementAt);

  public Result charTyped(char c, Project project, Editor editor, PsiFile file) {
    if (c != '{' || !isElContainerFile(file)) return Result.CONTINUE;
    final int offset = editor.getCaretModel().getOffset();
    final CharSequence text = editor.getDocument().getCharsSequence();
    // The typed '{' is already before the caret, so offset - 2 must hold '$' or '#'; offset < 2
    // guards the start of the document.
    if (offset < 2 || text.charAt(offset - 1) != '{' || (text.charAt(offset - 2) != '$' && text.charAt(offset - 2) != '#')) return Result.CONTINUE;
    if (!isElAcceptedForElement(file.findElementAt(offset - 1))) return Result.CONTINUE;
    // The '}' goes after the caret, which stays between the braces; STOP ends further handling of
    // the key.
    editor.getDocument().insertString(offset, "}");
    return Result.STOP;
  }
}
