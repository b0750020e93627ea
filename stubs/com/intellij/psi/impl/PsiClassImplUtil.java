// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiClassImplUtil.
package com.intellij.psi.impl;

public class PsiClassImplUtil {
  /** The class's icon: the base icon (the stand-in layers no marks on it). */
  public static javax.swing.Icon getClassIcon(int flags, com.intellij.psi.PsiClass aClass, javax.swing.Icon symbolIcon) {
    return symbolIcon;
  }

  /** The class's methods named like the pattern with the same parameter types. */
  public static com.intellij.psi.PsiMethod[] findMethodsBySignature(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiMethod patternMethod, boolean checkBases) {
    final java.util.List<com.intellij.psi.PsiMethod> result = new java.util.ArrayList<com.intellij.psi.PsiMethod>();
    for (com.intellij.psi.PsiMethod method : aClass.findMethodsByName(patternMethod.getName(), checkBases)) {
      if (sameParameterTypes(method, patternMethod)) result.add(method);
    }
    return result.toArray(com.intellij.psi.PsiMethod.EMPTY_ARRAY);
  }

  public static com.intellij.psi.PsiMethod findMethodBySignature(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiMethod patternMethod, boolean checkBases) {
    final com.intellij.psi.PsiMethod[] methods = findMethodsBySignature(aClass, patternMethod, checkBases);
    return methods.length == 0 ? null : methods[0];
  }

  private static boolean sameParameterTypes(com.intellij.psi.PsiMethod m1, com.intellij.psi.PsiMethod m2) {
    final com.intellij.psi.PsiParameter[] p1 = m1.getParameterList().getParameters();
    final com.intellij.psi.PsiParameter[] p2 = m2.getParameterList().getParameters();
    if (p1.length != p2.length) return false;
    for (int i = 0; i < p1.length; i++) {
      if (!java.util.Objects.equals(p1[i].getType(), p2[i].getType())) return false;
    }
    return true;
  }

  /** The class's methods of the name, each with the empty substitutor (the stand-in keeps no generic hierarchy). */
  public static java.util.List<com.intellij.openapi.util.Pair<com.intellij.psi.PsiMethod, com.intellij.psi.PsiSubstitutor>> findMethodsAndTheirSubstitutorsByName(
    com.intellij.psi.PsiClass aClass, String name, boolean checkBases) {
    final java.util.List<com.intellij.openapi.util.Pair<com.intellij.psi.PsiMethod, com.intellij.psi.PsiSubstitutor>> result = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiMethod method : aClass.findMethodsByName(name, checkBases)) result.add(com.intellij.openapi.util.Pair.create(method, com.intellij.psi.PsiSubstitutor.EMPTY));
    return result;
  }

  /** The class's members of the kind (methods, fields or inner classes), each with the empty substitutor. */
  @SuppressWarnings("unchecked")
  public static <T extends com.intellij.psi.PsiMember> java.util.List<com.intellij.openapi.util.Pair<T, com.intellij.psi.PsiSubstitutor>> getAllWithSubstitutorsByMap(
    com.intellij.psi.PsiClass aClass, Class<T> type) {
    final Object[] members = type == com.intellij.psi.PsiMethod.class ? aClass.getMethods()
                             : type == com.intellij.psi.PsiField.class ? aClass.getFields() : aClass.getInnerClasses();
    final java.util.List<com.intellij.openapi.util.Pair<T, com.intellij.psi.PsiSubstitutor>> result = new java.util.ArrayList<>();
    for (Object member : members) result.add(com.intellij.openapi.util.Pair.create((T)member, com.intellij.psi.PsiSubstitutor.EMPTY));
    return result;
  }

  /** The same class, or a class of the same qualified name. */
  public static boolean isClassEquivalentTo(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiElement another) {
    if (aClass == another) return true;
    if (!(another instanceof com.intellij.psi.PsiClass)) return false;
    final String name = aClass.getQualifiedName();
    return name != null && name.equals(((com.intellij.psi.PsiClass)another).getQualifiedName());
  }

  /**
   * Only the same object counts here, while the host also accepts a method of an equivalent class
   * with the same signature.
   */
  public static boolean isMethodEquivalentTo(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiElement another) {
    return method == another;
  }

  /** Where the class may be used: its resolve scope. */
  public static com.intellij.psi.search.SearchScope getClassUseScope(com.intellij.psi.PsiClass aClass) {
    return aClass.getResolveScope();
  }

  /** Hands the class's fields, methods and inner classes to the processor; false when it stopped. */
  public static boolean processDeclarationsInClass(com.intellij.psi.PsiClass aClass, com.intellij.psi.scope.PsiScopeProcessor processor,
                                                   com.intellij.psi.ResolveState state, java.util.Set<com.intellij.psi.PsiClass> visited,
                                                   com.intellij.psi.PsiElement last, com.intellij.psi.PsiElement place, boolean isRaw) {
    // Only the class's own members are offered here, with no walk into supers and no name hint,
    // unlike the host.
    for (com.intellij.psi.PsiField field : aClass.getFields()) if (!processor.execute(field, state)) return false;
    for (com.intellij.psi.PsiMethod method : aClass.getMethods()) if (!processor.execute(method, state)) return false;
    for (com.intellij.psi.PsiClass inner : aClass.getInnerClasses()) if (!processor.execute(inner, state)) return false;
    return true;
  }
}
