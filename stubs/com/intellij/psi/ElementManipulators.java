// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulators.
package com.intellij.psi;

public interface ElementManipulators {
  static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) { return null; }
  static com.intellij.openapi.util.TextRange getValueTextRange(PsiElement element) { ElementManipulator<PsiElement> manipulator = getManipulator(element); return manipulator == null ? new com.intellij.openapi.util.TextRange(0, element.getTextLength()) : manipulator.getRangeInElement(element); }
  static int getOffsetInElement(com.intellij.psi.PsiElement element) { return getValueTextRange(element).getStartOffset(); }
  static String getValueText(PsiElement element) {
    final com.intellij.openapi.util.TextRange range = getValueTextRange(element);
    return range.substring(element.getText());
  }
}
