// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightClassReference.
package com.intellij.psi.impl.light;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

/** A class reference built in memory: its text and the qualified name it resolves to, in the context's scope. */
public class LightClassReference extends LightElement implements PsiJavaCodeReferenceElement {
  private final String myText;
  private final String myClassName;
  private final PsiElement myContext;
  private com.intellij.psi.search.GlobalSearchScope myResolveScope;
  private com.intellij.psi.PsiClass myRefClass;

  public LightClassReference(PsiManager manager, String text, String className, com.intellij.psi.search.GlobalSearchScope resolveScope) {
    this(manager, text, className, PsiSubstitutor.EMPTY, null);
    myResolveScope = resolveScope;
  }

  public LightClassReference(PsiManager manager, String text, com.intellij.psi.PsiClass refClass) {
    this(manager, text, refClass.getQualifiedName(), PsiSubstitutor.EMPTY, refClass);
    myRefClass = refClass;
  }

  /**
   * This stub ignores the substitutor argument, while the host keeps it for the result of advanced
   * resolution.
   */
  public LightClassReference(PsiManager manager, String text, String className, PsiSubstitutor substitutor, PsiElement context) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myText = text;
    myClassName = className;
    myContext = context;
  }

  public String getText() {
    return myText;
  }

  public PsiElement getElement() {
    return this;
  }

  public TextRange getRangeInElement() {
    return new TextRange(0, myText.length());
  }

  public PsiElement resolve() {
    if (myRefClass != null) return myRefClass;
    return JavaPsiFacade.getInstance(myManager.getProject()).findClass(myClassName, myContext == null ? myResolveScope : myContext.getResolveScope());
  }

  public String getCanonicalText() {
    return myClassName;
  }

  /**
   * This stub gives the whole text, so "java.util.List" stays as it is, while the host gives the
   * short class name, "List".
   */
  public String getReferenceName() {
    return myText;
  }

  public String getQualifiedName() {
    return myClassName;
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename a light reference");
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot bind a light reference");
  }

  public boolean isReferenceTo(PsiElement element) {
    return myManager.areElementsEquivalent(element, resolve());
  }

  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isSoft() {
    return false;
  }

  public PsiElement getContext() {
    return myContext;
  }
}
