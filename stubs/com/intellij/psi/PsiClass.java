// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClass.
package com.intellij.psi;

public interface PsiClass extends PsiNamedElement, PsiMember, PsiTypeParameterListOwner, PsiDocCommentOwner {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];
  com.intellij.util.ArrayFactory<PsiClass> ARRAY_FACTORY = new com.intellij.util.ArrayFactory<PsiClass>() {
    public PsiClass[] create(int count) { return count == 0 ? EMPTY_ARRAY : new PsiClass[count]; }
  };
  /**
   * Ignores checkBases and supers, unlike the IDE.
   */
  default PsiClass findInnerClassByName(String name, boolean checkBases) { for (PsiClass inner : getInnerClasses()) if (name.equals(inner.getName())) return inner; return null; }
  /**
   * Always empty here, unlike the IDE.
   */
  default PsiMethod[] findMethodsBySignature(PsiMethod patternMethod, boolean checkBases) { return PsiMethod.EMPTY_ARRAY; }
  default com.intellij.psi.javadoc.PsiDocComment getDocComment() { return null; }
  default PsiElement getRBrace() { return null; }
  String getQualifiedName();
  boolean isInterface();
  boolean isEnum();
  boolean isAnnotationType();
  PsiReferenceList getExtendsList();
  PsiReferenceList getImplementsList();
  PsiClass getSuperClass();
  PsiClass[] getSupers();
  PsiClassType[] getSuperTypes();
  PsiMethod[] getMethods();
  PsiMethod[] getAllMethods();
  PsiField[] getFields();
  PsiField[] getAllFields();
  PsiClass[] getInnerClasses();
  PsiMethod[] findMethodsByName(String name, boolean checkBases);
  PsiField findFieldByName(String name, boolean checkBases);
  boolean isInheritor(PsiClass baseClass, boolean checkDeep);
  PsiMethod[] getConstructors();
  default void delete() { }
  /**
   * Null here, where the IDE gives an array.
   */
  default com.intellij.psi.PsiClass[] getInterfaces() { return null; }
  PsiIdentifier getNameIdentifier();
  /**
   * Always null here.
   */
  default com.intellij.psi.PsiMethod findMethodBySignature(com.intellij.psi.PsiMethod patternMethod, boolean checkBases) { return null; }
  default com.intellij.psi.PsiElement getLBrace() { return null; }
}
