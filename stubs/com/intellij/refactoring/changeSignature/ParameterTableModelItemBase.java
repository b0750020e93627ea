// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterTableModelItemBase.
package com.intellij.refactoring.changeSignature;

public class ParameterTableModelItemBase<P extends ParameterInfo> {
  public final P parameter;
  public final com.intellij.psi.PsiCodeFragment typeCodeFragment;
  public final com.intellij.psi.PsiCodeFragment defaultValueCodeFragment;

  public ParameterTableModelItemBase(P parameter, com.intellij.psi.PsiCodeFragment typeCodeFragment,
                                     com.intellij.psi.PsiCodeFragment defaultValueCodeFragment) {
    this.parameter = parameter;
    this.typeCodeFragment = typeCodeFragment;
    this.defaultValueCodeFragment = defaultValueCodeFragment;
  }

  /**
   * Always false here; the IDE checks for a varargs type.
   */
  public boolean isEllipsisType() {
    return false;
  }
}
