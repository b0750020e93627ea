// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightField.
package com.intellij.psi.impl.light;

public class LightField extends LightElement implements com.intellij.psi.PsiField {
  private final com.intellij.psi.PsiField myField;
  private final com.intellij.psi.PsiClass myContainingClass;

  public LightField(com.intellij.psi.PsiManager manager, com.intellij.psi.PsiField field, com.intellij.psi.PsiClass containingClass) {
    super(manager, field.getLanguage());
    myField = field;
    myContainingClass = containingClass;
  }

  public com.intellij.psi.PsiClass getContainingClass() {
    return myContainingClass;
  }
  public java.lang.String getName() { return myField.getName(); }
  public com.intellij.psi.PsiModifierList getModifierList() { return myField.getModifierList(); }
  public boolean hasModifierProperty(java.lang.String p0) { return myField.hasModifierProperty(p0); }
  public com.intellij.psi.PsiType getType() { return myField.getType(); }
  public com.intellij.psi.PsiIdentifier getNameIdentifier() { return myField.getNameIdentifier(); }
  public com.intellij.psi.PsiExpression getInitializer() { return myField.getInitializer(); }
  public boolean hasInitializer() { return myField.hasInitializer(); }
  public com.intellij.psi.PsiElement setName(java.lang.String p0) { return myField.setName(p0); }
}
