// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.ReferenceSetBase.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * References to the parts of a text split at a separator, e.g. the steps of "a/b/c". Ranges are
 * relative to the element, starting at offset.
 */
public class ReferenceSetBase<T extends PsiReference> {
  public static final char DOT_SEPARATOR = '.';

  private final PsiElement myElement;
  private final String myText;
  private final int myOffset;
  private final char mySeparator;
  private List<T> myReferences;

  public ReferenceSetBase(PsiElement element) {
    this(com.intellij.psi.ElementManipulators.getValueText(element), element, com.intellij.psi.ElementManipulators.getOffsetInElement(element), DOT_SEPARATOR);
  }

  public ReferenceSetBase(String text, PsiElement element, int offset, char separator) {
    myElement = element;
    myText = text;
    myOffset = offset;
    mySeparator = separator;
  }

  protected List<T> parse(String text, int offset) {
    final List<T> references = new ArrayList<T>();
    int start = 0;
    int index = 0;
    int end = -1;
    while (true) {
      end = findNextSeparator(text, end);
      final int partEnd = end < 0 ? text.length() : end;
      final List<T> created = createReferences(new TextRange(offset + start, offset + partEnd), index++);
      if (created != null) references.addAll(created);
      if (end < 0) break;
      start = end + 1;
    }
    return references;
  }

  /** The index of the first separator after endIndex, or -1. */
  protected int findNextSeparator(String text, int endIndex) {
    return text.indexOf(mySeparator, endIndex + 1);
  }

  protected List<T> createReferences(TextRange range, int index) {
    final T reference = createReference(range, index);
    return reference == null ? Collections.<T>emptyList() : Collections.singletonList(reference);
  }

  protected T createReference(TextRange range, int index) {
    return null;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public List<T> getReferences() {
    if (myReferences == null) myReferences = parse(myText, myOffset);
    return myReferences;
  }

  public T getReference(int index) {
    return getReferences().get(index);
  }

  public T getLastReference() {
    final List<T> references = getReferences();
    return references.isEmpty() ? null : references.get(references.size() - 1);
  }

  public PsiReference[] getPsiReferences() {
    final List<T> references = getReferences();
    return references.toArray(new PsiReference[references.size()]);
  }

  public boolean isSoft() {
    return true;
  }
}
