// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoContext {
  com.intellij.openapi.project.Project getProject();

  com.intellij.psi.PsiFile getFile();

  int getOffset();

  com.intellij.openapi.editor.Editor getEditor();
}
