// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiArrayType.
package com.intellij.psi;

public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;
  public PsiArrayType(PsiType componentType) { myComponentType = componentType; }
  public PsiType getComponentType() { return myComponentType; }
  public String getPresentableText() { return myComponentType.getPresentableText() + "[]"; }
  public String getCanonicalText() { return myComponentType.getCanonicalText() + "[]"; }
  public boolean isValid() { return myComponentType.isValid(); }
  public int getArrayDimensions() { return myComponentType.getArrayDimensions() + 1; }
  public PsiType getDeepComponentType() { return myComponentType.getDeepComponentType(); }
  public boolean equals(Object o) { return o instanceof PsiArrayType && myComponentType.equals(((PsiArrayType)o).myComponentType); }
  public int hashCode() { return myComponentType.hashCode() * 3; }
}
