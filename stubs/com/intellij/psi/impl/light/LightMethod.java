// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightMethod.
package com.intellij.psi.impl.light;

public class LightMethod extends LightElement implements com.intellij.psi.PsiMethod {
  protected final com.intellij.psi.PsiMethod myMethod;
  protected final com.intellij.psi.PsiClass myContainingClass;

  public LightMethod(com.intellij.psi.PsiManager manager, com.intellij.psi.PsiMethod method, com.intellij.psi.PsiClass containingClass) {
    super(manager, method.getLanguage());
    myMethod = method;
    myContainingClass = containingClass;
  }

  public com.intellij.psi.PsiClass getContainingClass() {
    return myContainingClass;
  }

  public com.intellij.psi.PsiElement getParent() {
    return myContainingClass;
  }

  public com.intellij.psi.PsiFile getContainingFile() {
    return myContainingClass == null ? null : myContainingClass.getContainingFile();
  }
  public java.lang.String getName() { return myMethod.getName(); }
  public com.intellij.psi.PsiType getReturnType() { return myMethod.getReturnType(); }
  public boolean isConstructor() { return myMethod.isConstructor(); }
  public boolean isVarArgs() { return myMethod.isVarArgs(); }
  public com.intellij.psi.PsiParameterList getParameterList() { return myMethod.getParameterList(); }
  public com.intellij.psi.PsiReferenceList getThrowsList() { return myMethod.getThrowsList(); }
  public com.intellij.psi.PsiIdentifier getNameIdentifier() { return myMethod.getNameIdentifier(); }
  public com.intellij.psi.PsiModifierList getModifierList() { return myMethod.getModifierList(); }
  public boolean hasModifierProperty(java.lang.String p0) { return myMethod.hasModifierProperty(p0); }
  public com.intellij.psi.PsiElement setName(java.lang.String p0) { return myMethod.setName(p0); }
  public com.intellij.psi.PsiTypeParameter[] getTypeParameters() { return myMethod.getTypeParameters(); }
  public boolean hasTypeParameters() { return myMethod.hasTypeParameters(); }
}
