// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightClass.
package com.intellij.psi.impl.light;

public class LightClass extends LightElement implements com.intellij.psi.PsiClass {
  private final com.intellij.psi.PsiClass myDelegate;

  public LightClass(com.intellij.psi.PsiClass delegate) {
    super(delegate.getManager(), delegate.getLanguage());
    myDelegate = delegate;
  }

  public com.intellij.psi.PsiClass getDelegate() {
    return myDelegate;
  }

  public com.intellij.psi.PsiElement getNavigationElement() {
    return myDelegate.getNavigationElement();
  }
  public boolean isInterface() { return myDelegate.isInterface(); }
  public boolean isEnum() { return myDelegate.isEnum(); }
  public com.intellij.psi.PsiField[] getFields() { return myDelegate.getFields(); }
  public com.intellij.psi.PsiMethod[] getMethods() { return myDelegate.getMethods(); }
  public com.intellij.psi.PsiMethod[] getConstructors() { return myDelegate.getConstructors(); }
  public java.lang.String getQualifiedName() { return myDelegate.getQualifiedName(); }
  public boolean isAnnotationType() { return myDelegate.isAnnotationType(); }
  public com.intellij.psi.PsiReferenceList getExtendsList() { return myDelegate.getExtendsList(); }
  public com.intellij.psi.PsiReferenceList getImplementsList() { return myDelegate.getImplementsList(); }
  public com.intellij.psi.PsiClass getSuperClass() { return myDelegate.getSuperClass(); }
  public com.intellij.psi.PsiClass[] getSupers() { return myDelegate.getSupers(); }
  public com.intellij.psi.PsiClassType[] getSuperTypes() { return myDelegate.getSuperTypes(); }
  public com.intellij.psi.PsiMethod[] getAllMethods() { return myDelegate.getAllMethods(); }
  public com.intellij.psi.PsiField[] getAllFields() { return myDelegate.getAllFields(); }
  public com.intellij.psi.PsiClass[] getInnerClasses() { return myDelegate.getInnerClasses(); }
  public com.intellij.psi.PsiMethod[] findMethodsByName(java.lang.String p0, boolean p1) { return myDelegate.findMethodsByName(p0, p1); }
  public com.intellij.psi.PsiField findFieldByName(java.lang.String p0, boolean p1) { return myDelegate.findFieldByName(p0, p1); }
  public boolean isInheritor(com.intellij.psi.PsiClass p0, boolean p1) { return myDelegate.isInheritor(p0, p1); }
  public com.intellij.psi.PsiIdentifier getNameIdentifier() { return myDelegate.getNameIdentifier(); }
  public java.lang.String getName() { return myDelegate.getName(); }
  public com.intellij.psi.PsiElement setName(java.lang.String p0) { return myDelegate.setName(p0); }
  public com.intellij.psi.PsiClass getContainingClass() { return myDelegate.getContainingClass(); }
  public com.intellij.psi.PsiModifierList getModifierList() { return myDelegate.getModifierList(); }
  public boolean hasModifierProperty(java.lang.String p0) { return myDelegate.hasModifierProperty(p0); }
  public com.intellij.psi.PsiTypeParameter[] getTypeParameters() { return myDelegate.getTypeParameters(); }
  public boolean hasTypeParameters() { return myDelegate.hasTypeParameters(); }
}
