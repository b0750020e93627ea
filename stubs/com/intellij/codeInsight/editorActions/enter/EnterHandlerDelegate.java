// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

/** Takes part in the Enter key's handling before the editor breaks the line. */
public interface EnterHandlerDelegate {
  enum Result { Default, Continue, DefaultForceIndent, DefaultSkipIndent, Stop }

  Result preprocessEnter(PsiFile file, Editor editor, Ref<Integer> caretOffset, Ref<Integer> caretAdvance, DataContext dataContext,
                         EditorActionHandler originalHandler);
}
