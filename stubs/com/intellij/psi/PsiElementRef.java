// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementRef.
package com.intellij.psi;

public class PsiElementRef<T extends PsiElement> {
  private final T myElement;

  private PsiElementRef(T element) {
    myElement = element;
  }

  public static <T extends PsiElement> PsiElementRef<T> real(T element) {
    return new PsiElementRef<T>(element);
  }

  public T getPsiElement() {
    return myElement;
  }

  public boolean isValid() {
    return myElement != null && myElement.isValid();
  }
  public PsiElement getRoot() {
    return myElement;
  }
  public boolean isImaginary() { return myElement == null; }
}
