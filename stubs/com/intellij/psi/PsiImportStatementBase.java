// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportStatementBase.
package com.intellij.psi;

public interface PsiImportStatementBase extends PsiElement {
  PsiImportStatementBase[] EMPTY_ARRAY = new PsiImportStatementBase[0];
  com.intellij.util.ArrayFactory<PsiImportStatementBase> ARRAY_FACTORY = new com.intellij.util.ArrayFactory<PsiImportStatementBase>() {
    public PsiImportStatementBase[] create(int count) { return count == 0 ? EMPTY_ARRAY : new PsiImportStatementBase[count]; }
  };
  boolean isOnDemand();
  PsiJavaCodeReferenceElement getImportReference();
  PsiElement resolve();
}
