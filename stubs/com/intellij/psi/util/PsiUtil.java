// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtil.
package com.intellij.psi.util;

public class PsiUtil {
  public static com.intellij.psi.PsiClass resolveClassInType(com.intellij.psi.PsiType type) {
    if (type instanceof com.intellij.psi.PsiArrayType) return resolveClassInType(((com.intellij.psi.PsiArrayType)type).getComponentType());
    return type instanceof com.intellij.psi.PsiClassType ? ((com.intellij.psi.PsiClassType)type).resolve() : null;
  }

  /**
   * The index-th type argument with which type (or a supertype of it) parameterizes superClass; null when
   * superClass is not found or is raw. Type variables of intermediate supertypes are not substituted.
   */
  public static com.intellij.psi.PsiType substituteTypeParameter(com.intellij.psi.PsiType type, String superClass, int index, boolean invariantCheck) {
    if (!(type instanceof com.intellij.psi.PsiClassType)) return null;
    final com.intellij.psi.PsiClassType classType = (com.intellij.psi.PsiClassType)type;
    final com.intellij.psi.PsiClass psiClass = classType.resolve();
    if (psiClass == null) return null;
    if (superClass.equals(psiClass.getQualifiedName())) {
      final com.intellij.psi.PsiType[] parameters = classType.getParameters();
      return index < parameters.length ? parameters[index] : null;
    }
    for (com.intellij.psi.PsiClassType superType : psiClass.getSuperTypes()) {
      final com.intellij.psi.PsiType result = substituteTypeParameter(superType, superClass, index, invariantCheck);
      if (result != null) return result;
    }
    return null;
  }
}
