// Stand-in for the host IDE (not rebuilt): com.intellij.psi.GenericsUtil.
package com.intellij.psi;

public class GenericsUtil {
  /** A substitutor for the class's type parameters, each taking the type the parent substitutor gives a parameter of the same name. */
  public static PsiSubstitutor substituteByParameterName(PsiClass psiClass, PsiSubstitutor parentSubstitutor) { java.util.Map<PsiTypeParameter, PsiType> map = parentSubstitutor.getSubstitutionMap(); PsiTypeParameter[] parameters = psiClass.getTypeParameters(); PsiType[] types = new PsiType[parameters.length]; for (int i = 0; i < parameters.length; i++) { for (java.util.Map.Entry<PsiTypeParameter, PsiType> e : map.entrySet()) { if (parameters[i].getName() != null && parameters[i].getName().equals(e.getKey().getName())) { types[i] = e.getValue(); break; } } } return PsiSubstitutor.EMPTY.putAll(psiClass, types); }
}
