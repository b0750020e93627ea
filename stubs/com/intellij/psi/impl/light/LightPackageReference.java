// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightPackageReference.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

/** A reference built in memory to a known package. */
public class LightPackageReference extends LightElement implements PsiJavaCodeReferenceElement {
  private final PsiPackage myPackage;

  public LightPackageReference(PsiManager manager, PsiPackage refPackage) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myPackage = refPackage;
  }

  public String getText() { return myPackage.getQualifiedName(); }
  public PsiElement getElement() { return this; }
  public TextRange getRangeInElement() { return new TextRange(0, getTextLength()); }
  public PsiElement resolve() { return myPackage; }
  public String getCanonicalText() { return myPackage.getQualifiedName(); }
  public String getReferenceName() { return myPackage.getName(); }
  public String getQualifiedName() { return myPackage.getQualifiedName(); }
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename a light reference");
  }
  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot bind a light reference");
  }
  public boolean isReferenceTo(PsiElement element) { return myManager.areElementsEquivalent(element, myPackage); }
  public Object[] getVariants() { return ArrayUtil.EMPTY_OBJECT_ARRAY; }
  public boolean isSoft() { return false; }
}
