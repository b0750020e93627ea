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
  public static PsiPrimitiveType getUnboxedType(PsiType type) { if (type == null) return null; for (PsiPrimitiveType t : new PsiPrimitiveType[]{BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN}) { if (t.myBoxedName.equals(type.getCanonicalText())) return t; } return null; }
}
