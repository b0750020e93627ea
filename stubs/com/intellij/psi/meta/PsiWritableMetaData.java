// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.PsiWritableMetaData.
package com.intellij.psi.meta;

public interface PsiWritableMetaData extends PsiMetaData {
  void setName(String name) throws com.intellij.util.IncorrectOperationException;
}
