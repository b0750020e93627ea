// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiType.
package com.intellij.psi;

public abstract class PsiType {
  public static final PsiPrimitiveType BYTE = new PsiPrimitiveType("byte", "java.lang.Byte");
  public static final PsiPrimitiveType CHAR = new PsiPrimitiveType("char", "java.lang.Character");
  public static final PsiPrimitiveType DOUBLE = new PsiPrimitiveType("double", "java.lang.Double");
  public static final PsiPrimitiveType FLOAT = new PsiPrimitiveType("float", "java.lang.Float");
  public static final PsiPrimitiveType INT = new PsiPrimitiveType("int", "java.lang.Integer");
  public static final PsiPrimitiveType LONG = new PsiPrimitiveType("long", "java.lang.Long");
  public static final PsiPrimitiveType SHORT = new PsiPrimitiveType("short", "java.lang.Short");
  public static final PsiPrimitiveType BOOLEAN = new PsiPrimitiveType("boolean", "java.lang.Boolean");
  public static final PsiPrimitiveType VOID = new PsiPrimitiveType("void", "java.lang.Void");
  public static final PsiPrimitiveType NULL = new PsiPrimitiveType("null", null);
  public static final PsiType[] EMPTY_ARRAY = new PsiType[0];
  public abstract String getPresentableText();
  public abstract String getCanonicalText();
  public String getInternalCanonicalText() { return getCanonicalText(); }
  public abstract boolean isValid();
  public boolean equalsToText(String text) { return text.equals(getCanonicalText()); }
  /**
   * Only an equal type counts in this stub; the IDE also accepts subtypes and primitive widening.
   */
  public boolean isAssignableFrom(PsiType type) { return equals(type); }
  public PsiArrayType createArrayType() { return new PsiArrayType(this); }
  public int getArrayDimensions() { return 0; }
  public PsiType getDeepComponentType() { return this; }
  public String toString() { return getCanonicalText(); }
  public static PsiClassType getJavaLangString(PsiManager manager, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return JavaPsiFacade.getInstance(manager == null ? null : manager.getProject()).getElementFactory().createTypeByFQClassName("java.lang.String", resolveScope);
  }
  public static PsiClassType getJavaLangObject(PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    final PsiClass objectClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Object", scope);
    // Gives null when Object is not found in this stub; the IDE builds the type by name even then.
    return objectClass == null ? null : JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createType(objectClass);
  }
  /** Whether a value of the type can be converted (by assignment or cast) to this type: the same type, or either is java.lang.Object. */
  public boolean isConvertibleFrom(PsiType type) { return equals(type) || isAssignableFrom(type) || "java.lang.Object".equals(getCanonicalText()) || "java.lang.Object".equals(type.getCanonicalText()); }
}
