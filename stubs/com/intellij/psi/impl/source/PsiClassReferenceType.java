// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiClassReferenceType.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;

/** The class type a reference names (its class resolved on demand). */
public class PsiClassReferenceType extends com.intellij.psi.PsiClassType {
  private final PsiJavaCodeReferenceElement myReference;

  public PsiClassReferenceType(PsiJavaCodeReferenceElement reference, Object languageLevel) {
    myReference = reference;
  }

  public PsiClass resolve() {
    PsiElement resolved = myReference.resolve();
    return resolved instanceof PsiClass ? (PsiClass)resolved : null;
  }

  public ClassResolveResult resolveGenerics() {
    final PsiClass aClass = resolve();
    if (aClass == null) return ClassResolveResult.EMPTY;
    return new ClassResolveResult() {
      public PsiClass getElement() { return aClass; }
      public PsiSubstitutor getSubstitutor() { return PsiSubstitutor.EMPTY; }
      public boolean isValidResult() { return true; }
    };
  }

  public String getClassName() {
    return myReference.getReferenceName();
  }

  /**
   * Always empty here, so the String in List<String> is dropped, whereas the IDE returns the
   * reference's type arguments.
   */
  public PsiType[] getParameters() {
    return PsiType.EMPTY_ARRAY;
  }

  public String getCanonicalText() {
    return myReference.getCanonicalText();
  }

  public boolean isValid() {
    return myReference.isValid();
  }
}
