// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiTypesUtil.
package com.intellij.psi.util;

public class PsiTypesUtil {
  /** The class a class type resolves to; null for other types. */
  public static com.intellij.psi.PsiClass getPsiClass(com.intellij.psi.PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType ? ((com.intellij.psi.PsiClassType)type).resolve() : null;
  }
  public static String unboxIfPossible(String type) { if (type == null) return null; switch (type) { case "java.lang.Boolean": return "boolean"; case "java.lang.Byte": return "byte"; case "java.lang.Character": return "char"; case "java.lang.Short": return "short"; case "java.lang.Integer": return "int"; case "java.lang.Long": return "long"; case "java.lang.Float": return "float"; case "java.lang.Double": return "double"; default: return type; } }
}
