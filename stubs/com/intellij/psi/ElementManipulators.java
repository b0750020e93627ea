// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulators.
package com.intellij.psi;

public interface ElementManipulators {
  static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) { return null; }
  static com.intellij.openapi.util.TextRange getValueTextRange(PsiElement element) { ElementManipulator<PsiElement> manipulator = getManipulator(element); return manipulator == null ? new com.intellij.openapi.util.TextRange(0, element.getTextLength()) : manipulator.getRangeInElement(element); }
}
