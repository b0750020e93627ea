// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightReferenceListBuilder.
package com.intellij.psi.impl.light;

public class LightReferenceListBuilder extends LightElement implements com.intellij.psi.PsiReferenceList {
  private final com.intellij.psi.PsiReferenceList.Role myRole;
  private final java.util.List<com.intellij.psi.PsiClassType> myTypes = new java.util.ArrayList<com.intellij.psi.PsiClassType>();

  public LightReferenceListBuilder(com.intellij.psi.PsiManager manager, com.intellij.psi.PsiReferenceList.Role role) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myRole = role;
  }

  public void addReference(com.intellij.psi.PsiClass aClass) {
    myTypes.add(com.intellij.psi.JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createType(aClass));
  }

  public com.intellij.psi.PsiClassType[] getReferencedTypes() {
    return myTypes.toArray(new com.intellij.psi.PsiClassType[0]);
  }

  public com.intellij.psi.PsiReferenceList.Role getRole() {
    return myRole;
  }
}
