// Stand-in for the host IDE (not rebuilt): com.intellij.psi.SmartPointerManager.
package com.intellij.psi;

public interface SmartPointerManager {
  /**
   * A new manager per call, unlike the IDE's one per project.
   */
  static SmartPointerManager getInstance(com.intellij.openapi.project.Project project) { return new SmartPointerManager() { }; }
  /** A pointer that keeps the element (the stand-in host never reparses, so the element stays the same). */
  default <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(final E element) { return new SmartPsiElementPointer<E>() { public E getElement() { return element; } public PsiFile getContainingFile() { return element.getContainingFile(); } public com.intellij.openapi.project.Project getProject() { return element.getProject(); } }; }
  default <E extends PsiElement> SmartPsiElementPointer<E> createLazyPointer(E element) { return createSmartPsiElementPointer(element); }
}
