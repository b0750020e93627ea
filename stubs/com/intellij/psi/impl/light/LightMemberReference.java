// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightMemberReference.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

/** A reference built in memory to a known field or method. */
public class LightMemberReference extends LightElement implements PsiJavaCodeReferenceElement {
  private final PsiMember myMember;

  /**
   * This stub ignores the substitutor argument, while the host keeps it for the result of advanced
   * resolution.
   */
  public LightMemberReference(PsiManager manager, PsiMember member, PsiSubstitutor substitutor) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myMember = member;
  }

  public String getText() { return myMember.getName(); }
  public PsiElement getElement() { return this; }
  public TextRange getRangeInElement() { return new TextRange(0, getTextLength()); }
  public PsiElement resolve() { return myMember; }
  public String getCanonicalText() {
    final PsiClass aClass = myMember.getContainingClass();
    return aClass == null ? myMember.getName() : aClass.getQualifiedName() + "." + myMember.getName();
  }
  public String getReferenceName() { return myMember.getName(); }
  public String getQualifiedName() { return getCanonicalText(); }
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename a light reference");
  }
  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot bind a light reference");
  }
  public boolean isReferenceTo(PsiElement element) { return myManager.areElementsEquivalent(element, myMember); }
  public Object[] getVariants() { return ArrayUtil.EMPTY_OBJECT_ARRAY; }
  public boolean isSoft() { return false; }
}
