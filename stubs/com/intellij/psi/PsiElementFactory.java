// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementFactory.
package com.intellij.psi;

public interface PsiElementFactory {
  /** The factory of a project. */
  final class SERVICE {
    private SERVICE() { }

    public static PsiElementFactory getInstance(com.intellij.openapi.project.Project project) {
      return JavaPsiFacade.getElementFactory(project);
    }
  }

  /** A holder of the text parsed as the given element type; the stand-in host parses no text. */
  default PsiElement createDummyHolder(String text, com.intellij.psi.tree.IElementType type, PsiElement context) {
    return null;
  }

  default PsiClassType createType(PsiClass aClass) {
    return classType(aClass.getQualifiedName(), aClass);
  }
  default PsiType createTypeFromText(String text, PsiElement context) throws com.intellij.util.IncorrectOperationException {
    for (PsiPrimitiveType type : new PsiPrimitiveType[]{PsiType.BYTE, PsiType.CHAR, PsiType.DOUBLE, PsiType.FLOAT, PsiType.INT, PsiType.LONG, PsiType.SHORT, PsiType.BOOLEAN, PsiType.VOID}) {
      if (type.getCanonicalText().equals(text)) return type;
    }
    // Any other text, arrays and generics included, becomes a class type of that name that
    // resolves to nothing; IntelliJ parses it.
    return classType(text, null);
  }
  default PsiClassType createTypeByFQClassName(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    return classType(qName, null);
  }

  /** A class type by name; it resolves to the given class (none when the class is not in the project). */
  private static PsiClassType classType(final String qName, final PsiClass psiClass) {
    return new PsiClassType() {
      public PsiClass resolve() { return psiClass; }
      // Empty even when resolve() finds the class, unlike IntelliJ, which gives the class and its
      // substitutor.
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
  default com.intellij.psi.PsiField createField(java.lang.String p0, com.intellij.psi.PsiType p1) { return null; }
  default com.intellij.psi.PsiField createFieldFromText(java.lang.String p0, com.intellij.psi.PsiElement p1) { return null; }
  default com.intellij.psi.PsiClass createClassFromText(String text, com.intellij.psi.PsiElement context) { return null; }
  default com.intellij.psi.PsiTypeElement createTypeElementFromText(String text, com.intellij.psi.PsiElement context) { return null; }
  default com.intellij.psi.PsiAnnotation createAnnotationFromText(java.lang.String p0, Object p1) { return null; }
  default PsiMethod createMethod(String name, PsiType returnType) { return null; }
  default PsiCodeBlock createCodeBlockFromText(String text, PsiElement context) throws com.intellij.util.IncorrectOperationException { return null; }
  default PsiParameter createParameter(String name, PsiType type) throws com.intellij.util.IncorrectOperationException { return null; }

  /**
   * The type parameters are ignored, so the type is raw, unlike IntelliJ.
   */
  default PsiClassType createType(PsiClass aClass, PsiType... parameters) { return createType(aClass); }

  /** The stand-in has no Java parser. */
  default PsiMethod createMethodFromText(String text, PsiElement context) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("No Java parser in the stand-in");
  }
  default PsiTypeElement createTypeElement(PsiType type) { return null; }
  default PsiParameterList createParameterList(String[] names, PsiType[] types) throws com.intellij.util.IncorrectOperationException { return null; }
  default PsiJavaCodeReferenceElement createFQClassNameReferenceElement(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) { return null; }
  default PsiReferenceList createReferenceList(PsiJavaCodeReferenceElement[] references) throws com.intellij.util.IncorrectOperationException { return null; }
  default PsiExpression createExpressionFromText(String text, PsiElement context) { return null; }
  default PsiStatement createStatementFromText(String text, PsiElement context) { return null; }
  default com.intellij.psi.PsiJavaCodeReferenceElement createClassReferenceElement(com.intellij.psi.PsiClass aClass) { return null; }
  default com.intellij.psi.PsiIdentifier createIdentifier(String text) { return null; }
  default com.intellij.psi.PsiClassType createType(com.intellij.psi.PsiJavaCodeReferenceElement ref) { return null; }
  default PsiJavaCodeReferenceElement createReferenceElementByFQClassName(String qName, com.intellij.psi.search.GlobalSearchScope resolveScope) { return null; }
  default PsiClass createClass(String name) throws com.intellij.util.IncorrectOperationException { return null; }
}
