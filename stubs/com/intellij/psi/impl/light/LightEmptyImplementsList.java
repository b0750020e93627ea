// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightEmptyImplementsList.
package com.intellij.psi.impl.light;

/** An implements list with no entries, built in memory. */
public class LightEmptyImplementsList extends LightElement implements com.intellij.psi.PsiReferenceList {
  public LightEmptyImplementsList(com.intellij.psi.PsiManager manager) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
  }

  public com.intellij.psi.PsiClassType[] getReferencedTypes() {
    return new com.intellij.psi.PsiClassType[0];
  }

  public com.intellij.psi.PsiJavaCodeReferenceElement[] getReferenceElements() {
    return com.intellij.psi.PsiJavaCodeReferenceElement.EMPTY_ARRAY;
  }

  public Role getRole() {
    return Role.IMPLEMENTS_LIST;
  }
}
