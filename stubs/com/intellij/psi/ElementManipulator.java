// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ElementManipulator.
package com.intellij.psi;

public interface ElementManipulator<T> {
  T handleContentChange(T element, com.intellij.openapi.util.TextRange range, String newContent) throws com.intellij.util.IncorrectOperationException;
  T handleContentChange(T element, String newContent) throws com.intellij.util.IncorrectOperationException;
  com.intellij.openapi.util.TextRange getRangeInElement(T element);
}
