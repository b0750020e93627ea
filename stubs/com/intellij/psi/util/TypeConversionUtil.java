// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.TypeConversionUtil.
package com.intellij.psi.util;

public class TypeConversionUtil {
  /** Substitutor of the super class seen from the derived one; null when it is not a super class. Generic arguments are not tracked by the stand-in. */
  public static com.intellij.psi.PsiSubstitutor getClassSubstitutor(com.intellij.psi.PsiClass superClass, com.intellij.psi.PsiClass derivedClass, com.intellij.psi.PsiSubstitutor derivedSubstitutor) {
    return InheritanceUtil.isInheritorOrSelf(derivedClass, superClass, true) ? derivedSubstitutor : null;
  }
  /**
   * Always null in this stub, unlike the host, which returns the type with its generic arguments
   * removed.
   */
  public static com.intellij.psi.PsiType erasure(com.intellij.psi.PsiType p0) { return null; }

  /** Binary numeric promotion of the two types, unboxed: double, float, long or int; one missing side gives the other's. */
  public static com.intellij.psi.PsiType unboxAndBalanceTypes(com.intellij.psi.PsiType type1, com.intellij.psi.PsiType type2) {
    com.intellij.psi.PsiType t1 = unbox(type1);
    com.intellij.psi.PsiType t2 = unbox(type2);
    if (t1 == null) return t2;
    if (t2 == null) return t1;
    for (com.intellij.psi.PsiPrimitiveType wide : new com.intellij.psi.PsiPrimitiveType[]{com.intellij.psi.PsiType.DOUBLE, com.intellij.psi.PsiType.FLOAT, com.intellij.psi.PsiType.LONG}) {
      if (wide.equals(t1) || wide.equals(t2)) return wide;
    }
    return com.intellij.psi.PsiType.INT;
  }

  private static com.intellij.psi.PsiType unbox(com.intellij.psi.PsiType type) {
    if (type == null || type instanceof com.intellij.psi.PsiPrimitiveType) return type;
    com.intellij.psi.PsiPrimitiveType unboxed = com.intellij.psi.PsiPrimitiveType.getUnboxedType(type);
    return unboxed != null ? unboxed : type;
  }
  /** A primitive type other than null/void, or a boxed primitive. */
  public static boolean isPrimitiveAndNotNullOrWrapper(com.intellij.psi.PsiType type) {
    if (type instanceof com.intellij.psi.PsiPrimitiveType) return !com.intellij.psi.PsiType.NULL.equals(type) && !com.intellij.psi.PsiType.VOID.equals(type);
    return type != null && com.intellij.psi.PsiPrimitiveType.getUnboxedType(type) != null;
  }
  /** Assignability by equality or canonical text in the stand-in; the host checks full Java rules. */
  public static boolean isAssignable(com.intellij.psi.PsiType left, com.intellij.psi.PsiType right) {
    if (left == null || right == null) return false;
    return left.equals(right) || left.isAssignableFrom(right);
  }
}
