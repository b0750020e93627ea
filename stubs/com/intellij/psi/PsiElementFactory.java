// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementFactory.
package com.intellij.psi;

public interface PsiElementFactory {
  default PsiClassType createType(PsiClass aClass) {
    return classType(aClass.getQualifiedName(), aClass);
  }
  default PsiType createTypeFromText(String text, PsiElement context) throws com.intellij.util.IncorrectOperationException {
    for (PsiPrimitiveType type : new PsiPrimitiveType[]{PsiType.BYTE, PsiType.CHAR, PsiType.DOUBLE, PsiType.FLOAT, PsiType.INT, PsiType.LONG, PsiType.SHORT, PsiType.BOOLEAN, PsiType.VOID}) {
      if (type.getCanonicalText().equals(text)) return type;
    }
    return classType(text, null);
  }
  default PsiClassType createTypeByFQClassName(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return classType(qName, null);
  }

  /** A class type by name; it resolves to the given class (none when the class is not in the project). */
  private static PsiClassType classType(final String qName, final PsiClass psiClass) {
    return new PsiClassType() {
      public PsiClass resolve() { return psiClass; }
      public ClassResolveResult resolveGenerics() { return ClassResolveResult.EMPTY; }
      public String getClassName() { return qName.substring(qName.lastIndexOf('.') + 1); }
      public PsiType[] getParameters() { return PsiType.EMPTY_ARRAY; }
      public String getCanonicalText() { return qName; }
      public boolean isValid() { return true; }
    };
  }
  default PsiClassType createTypeByFQClassName(String qName) { return createTypeByFQClassName(qName, null); }
  default PsiClassType createType(PsiClass aClass, PsiSubstitutor substitutor) { final PsiClassType raw = createType(aClass); return new PsiClassType() { public PsiClass resolve() { return raw.resolve(); } public ClassResolveResult resolveGenerics() { final PsiClass c = resolve(); return c == null ? ClassResolveResult.EMPTY : new ClassResolveResult() { public PsiClass getElement() { return c; } public PsiSubstitutor getSubstitutor() { return substitutor; } public boolean isValidResult() { return true; } }; } public String getClassName() { return raw.getClassName(); } public PsiType[] getParameters() { PsiTypeParameter[] ps = aClass.getTypeParameters(); PsiType[] result = new PsiType[ps.length]; for (int i = 0; i < ps.length; i++) result[i] = substitutor.substitute(ps[i]); return result; } public String getCanonicalText() { return raw.getCanonicalText(); } public boolean isValid() { return true; } }; }
  default PsiSubstitutor createRawSubstitutor(PsiClass owner) { java.util.Map<PsiTypeParameter, PsiType> map = new java.util.HashMap<PsiTypeParameter, PsiType>(); for (PsiTypeParameter p : owner.getTypeParameters()) map.put(p, null); return new com.intellij.psi.impl.PsiSubstitutorImpl(map); }
}
