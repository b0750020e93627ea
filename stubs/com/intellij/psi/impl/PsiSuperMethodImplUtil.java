// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiSuperMethodImplUtil.
package com.intellij.psi.impl;

public class PsiSuperMethodImplUtil {
  /** The signatures of the class's own methods (the stand-in keeps no method hierarchy). */
  public static java.util.Collection<com.intellij.psi.HierarchicalMethodSignature> getVisibleSignatures(com.intellij.psi.PsiClass aClass) {
    final java.util.List<com.intellij.psi.HierarchicalMethodSignature> result = new java.util.ArrayList<com.intellij.psi.HierarchicalMethodSignature>();
    for (com.intellij.psi.PsiMethod method : aClass.getMethods()) result.add(getHierarchicalMethodSignature(method));
    return result;
  }

  /** The method's name and parameter types, with no super methods. */
  public static com.intellij.psi.HierarchicalMethodSignature getHierarchicalMethodSignature(final com.intellij.psi.PsiMethod method) {
    return new com.intellij.psi.HierarchicalMethodSignature() {
      public com.intellij.psi.PsiType[] getParameterTypes() {
        final com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
        final com.intellij.psi.PsiType[] types = new com.intellij.psi.PsiType[parameters.length];
        for (int i = 0; i < parameters.length; i++) types[i] = parameters[i].getType();
        return types;
      }

      public String getName() {
        return method.getName();
      }
    };
  }
}
