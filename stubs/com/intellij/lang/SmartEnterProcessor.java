// Stand-in for the host IDE (not rebuilt): com.intellij.lang.SmartEnterProcessor.
package com.intellij.lang;

/** Completes the statement or tag at the caret ("smart enter"); true when it did something. */
public abstract class SmartEnterProcessor {
  public abstract boolean process(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile psiFile);
}
