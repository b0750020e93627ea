// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightTypeParameter.
package com.intellij.psi.impl.light;

public class LightTypeParameter extends LightClass implements com.intellij.psi.PsiTypeParameter {
  public LightTypeParameter(com.intellij.psi.PsiTypeParameter delegate) {
    super(delegate);
  }

  public com.intellij.psi.PsiTypeParameter getDelegate() {
    return (com.intellij.psi.PsiTypeParameter)super.getDelegate();
  }

  public com.intellij.psi.PsiTypeParameterListOwner getOwner() {
    return getDelegate().getOwner();
  }

  public int getIndex() {
    return getDelegate().getIndex();
  }
}
