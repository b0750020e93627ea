// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtil.
package com.intellij.psi.util;

public class PsiUtil {
  /** Whether the element's code is at Java 5 or above; the stand-in project has no lower level configured. */
  public static boolean isLanguageLevel5OrHigher(com.intellij.psi.PsiElement element) { return true; }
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
  /**
   * Does nothing in this stub, unlike the IDE, which adds the exception to the method's throws
   * list.
   */
  public static void addException(com.intellij.psi.PsiMethod p0, java.lang.String p1) { }
  /**
   * Always false here, so isAccessedForReading is always true; the IDE checks whether the
   * expression is written to.
   */
  public static boolean isAccessedForWriting(com.intellij.psi.PsiReferenceExpression p0) { return false; }
  public static boolean isAccessedForWriting(com.intellij.psi.PsiExpression expression) { return false; }
  public static boolean isAccessedForReading(com.intellij.psi.PsiExpression expression) { return !isAccessedForWriting(expression); }
  /**
   * Always null here; the IDE gives the modifier's element in the list.
   */
  public static com.intellij.psi.PsiElement findModifierInList(com.intellij.psi.PsiModifierList p0, java.lang.String p1) { return null; }
  public static void setModifierProperty(com.intellij.psi.PsiModifierListOwner owner, String modifier, boolean value) { final com.intellij.psi.PsiModifierList list = owner.getModifierList(); if (list != null) list.setModifierProperty(modifier, value); }
  public static com.intellij.psi.PsiClass getTopLevelClass(com.intellij.psi.PsiElement element) { com.intellij.psi.PsiClass result = null; for (com.intellij.psi.PsiElement e = element; e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) { if (e instanceof com.intellij.psi.PsiClass) result = (com.intellij.psi.PsiClass)e; } return result; }

  /** The element type of an Iterable type (e.g. String for List<String>), or null. */
  public static com.intellij.psi.PsiType extractIterableTypeParameter(com.intellij.psi.PsiType psiType, boolean eraseTypeParameter) {
    return substituteTypeParameter(psiType, "java.lang.Iterable", 0, eraseTypeParameter);
  }

  public static final int ACCESS_LEVEL_PUBLIC = 4;
  public static final int ACCESS_LEVEL_PROTECTED = 3;
  public static final int ACCESS_LEVEL_PACKAGE_LOCAL = 2;
  public static final int ACCESS_LEVEL_PRIVATE = 1;

  /** The access level the modifiers give: one of the ACCESS_LEVEL_ constants. */
  public static int getAccessLevel(com.intellij.psi.PsiModifierList modifierList) {
    if (modifierList == null) return ACCESS_LEVEL_PACKAGE_LOCAL;
    if (modifierList.hasModifierProperty(com.intellij.psi.PsiModifier.PUBLIC)) return ACCESS_LEVEL_PUBLIC;
    if (modifierList.hasModifierProperty(com.intellij.psi.PsiModifier.PROTECTED)) return ACCESS_LEVEL_PROTECTED;
    if (modifierList.hasModifierProperty(com.intellij.psi.PsiModifier.PRIVATE)) return ACCESS_LEVEL_PRIVATE;
    return ACCESS_LEVEL_PACKAGE_LOCAL;
  }

  /** The modifier of an access level: "public", "protected", "packageLocal" or "private". */
  public static String getAccessModifier(int accessLevel) {
    switch (accessLevel) {
      case ACCESS_LEVEL_PUBLIC: return com.intellij.psi.PsiModifier.PUBLIC;
      case ACCESS_LEVEL_PROTECTED: return com.intellij.psi.PsiModifier.PROTECTED;
      case ACCESS_LEVEL_PRIVATE: return com.intellij.psi.PsiModifier.PRIVATE;
      default: return com.intellij.psi.PsiModifier.PACKAGE_LOCAL;
    }
  }
  /** The stand-in host keeps no per-file language level: the highest one. */
  public static com.intellij.pom.java.LanguageLevel getLanguageLevel(com.intellij.psi.PsiElement element) {
    return com.intellij.pom.java.LanguageLevel.HIGHEST;
  }
  public static boolean isJavaToken(com.intellij.psi.PsiElement element, com.intellij.psi.tree.IElementType type) {
    return element instanceof com.intellij.psi.PsiJavaToken && ((com.intellij.psi.PsiJavaToken)element).getTokenType() == type;
  }
  public static boolean isLocalOrAnonymousClass(com.intellij.psi.PsiClass psiClass) {
    return psiClass instanceof com.intellij.psi.PsiAnonymousClass || psiClass.getContainingClass() == null && !(psiClass.getParent() instanceof com.intellij.psi.PsiFile);
  }
}
