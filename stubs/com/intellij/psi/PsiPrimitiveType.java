// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPrimitiveType.
package com.intellij.psi;

public class PsiPrimitiveType extends PsiType {
  private final String myName;
  private final String myBoxedName;
  PsiPrimitiveType(String name, String boxedName) { myName = name; myBoxedName = boxedName; }
  public String getPresentableText() { return myName; }
  public String getCanonicalText() { return myName; }
  public boolean isValid() { return true; }
  public String getBoxedTypeName() { return myBoxedName; }
  /** The wrapper class type (e.g. java.lang.Integer for int); null for types without one. */
  public PsiClassType getBoxedType(PsiElement context) {
    if (myBoxedName == null || context == null) return null;
    return JavaPsiFacade.getElementFactory(context.getProject()).createTypeByFQClassName(myBoxedName, context.getResolveScope());
  }
  public PsiClassType getBoxedType(PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    if (myBoxedName == null) return null;
    return JavaPsiFacade.getElementFactory(manager.getProject()).createTypeByFQClassName(myBoxedName, scope);
  }
  public static PsiPrimitiveType getUnboxedType(PsiType type) { if (type == null) return null; for (PsiPrimitiveType t : new PsiPrimitiveType[]{BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN}) { if (t.myBoxedName.equals(type.getCanonicalText())) return t; } return null; }

  private static final String WIDENING = "byte short int long float double";

  /** Whether a value of the type converts to this one by unboxing and primitive widening. */
  public boolean isConvertibleFrom(PsiType type) {
    PsiPrimitiveType from = type instanceof PsiPrimitiveType ? (PsiPrimitiveType)type : getUnboxedType(type);
    if (from == null) return false;
    if (from.equals(this)) return true;
    if (this == BOOLEAN || from == BOOLEAN || this == CHAR) return false;
    String fromName = from == CHAR ? "int" : from.getCanonicalText();
    if (from == CHAR && this == SHORT) return false;
    int fromIndex = WIDENING.indexOf(fromName), toIndex = WIDENING.indexOf(getCanonicalText());
    return fromIndex >= 0 && toIndex >= 0 && fromIndex <= toIndex;
  }
}
