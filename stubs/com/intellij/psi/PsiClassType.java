// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClassType.
package com.intellij.psi;

public abstract class PsiClassType extends PsiType {
  public interface ClassResolveResult extends JavaResolveResult {
    ClassResolveResult EMPTY = new ClassResolveResult() {
      public PsiClass getElement() { return null; }
      public PsiSubstitutor getSubstitutor() { return PsiSubstitutor.EMPTY; }
      public boolean isValidResult() { return false; }
    };
    PsiClass getElement();
    PsiSubstitutor getSubstitutor();
  }
  public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];
  public abstract PsiClass resolve();
  public abstract ClassResolveResult resolveGenerics();
  public abstract String getClassName();
  public abstract PsiType[] getParameters();
  /**
   * Type arguments are left out, unlike the IDE, which shows e.g. List<String>.
   */
  public String getPresentableText() { return getClassName(); }
  public boolean equals(Object o) { return o instanceof PsiClassType && getCanonicalText().equals(((PsiClassType)o).getCanonicalText()); }
  public int hashCode() { return getCanonicalText().hashCode(); }
}
