// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.UpdateParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  void setParameterOwner(com.intellij.psi.PsiElement owner);

  com.intellij.psi.PsiElement getParameterOwner();

  void setCurrentParameter(int index);

  Object[] getObjectsToView();
  void removeHint();
}
