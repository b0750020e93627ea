// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.CreateParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface CreateParameterInfoContext extends ParameterInfoContext {
  Object[] getItemsToShow();

  void setItemsToShow(Object[] items);

  void showHint(com.intellij.psi.PsiElement element, int offset, ParameterInfoHandler handler);
}
