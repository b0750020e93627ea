// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementRef.
package com.intellij.psi;

public class PsiElementRef<T extends PsiElement> {
  private T myElement;
  private final java.util.function.Supplier<T> myCreator;

  private PsiElementRef(T element) {
    this(element, null);
  }

  private PsiElementRef(T element, java.util.function.Supplier<T> creator) {
    myElement = element;
    myCreator = creator;
  }

  /** A reference to an element that does not exist yet; creator makes it on demand. */
  public static <T extends PsiElement> PsiElementRef<T> imaginary(java.util.function.Supplier<T> creator) {
    return new PsiElementRef<T>(null, creator);
  }

  public T ensurePsiElementExists() {
    if (myElement == null && myCreator != null) myElement = myCreator.get();
    return myElement;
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
