// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;

/** A reference from (a range of) an attribute value; by default the whole value without its quotes. */
public abstract class BasicAttributeValueReference implements PsiReference {
  protected PsiElement myElement;
  protected TextRange myRange;

  public BasicAttributeValueReference(PsiElement element) {
    this(element, ElementManipulators.getValueTextRange(element));
  }

  public BasicAttributeValueReference(PsiElement element, int offset) {
    this(element, new TextRange(offset, element.getTextLength() - offset));
  }

  public BasicAttributeValueReference(PsiElement element, TextRange range) {
    myElement = element;
    myRange = range;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public TextRange getRangeInElement() {
    return myRange;
  }

  public String getCanonicalText() {
    String text = myElement.getText();
    // A range that does not fit the text gives an empty string here, whereas the IDE takes the
    // substring and fails on a bad range; for example, range 1..4 of the text "ab" gives "".
    return myRange.getStartOffset() <= text.length() && myRange.getEndOffset() <= text.length() && myRange.getStartOffset() <= myRange.getEndOffset()
           ? text.substring(myRange.getStartOffset(), myRange.getEndOffset()) : "";
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    ElementManipulator<PsiElement> manipulator = ElementManipulators.getManipulator(myElement);
    if (manipulator == null) throw new IncorrectOperationException("cannot rename in " + myElement);
    return manipulator.handleContentChange(myElement, getRangeInElement(), newElementName);
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot bind " + getCanonicalText() + " to " + element);
  }

  public boolean isReferenceTo(PsiElement element) {
    return myElement.getManager().areElementsEquivalent(element, resolve());
  }
}
