// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.XmlValueReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

/** A reference from the text value of a tag. */
public abstract class XmlValueReference implements PsiReference {
  protected XmlTag myTag;
  protected TextRange myRange;

  protected XmlValueReference(XmlTag tag) {
    myTag = tag;
    myRange = ElementManipulators.getValueTextRange(tag);
  }

  public PsiElement getElement() {
    return myTag;
  }

  public TextRange getRangeInElement() {
    return myRange;
  }

  public String getCanonicalText() {
    String text = myTag.getText();
    return myRange.getEndOffset() <= text.length() ? text.substring(myRange.getStartOffset(), myRange.getEndOffset()) : "";
  }

  protected void replaceContent(String value) throws IncorrectOperationException {
    ElementManipulator<XmlTag> manipulator = ElementManipulators.getManipulator(myTag);
    if (manipulator == null) throw new IncorrectOperationException("cannot change " + myTag);
    manipulator.handleContentChange(myTag, myRange, value);
    myRange = ElementManipulators.getValueTextRange(myTag);
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot bind " + getCanonicalText() + " to " + element);
  }

  public boolean isReferenceTo(PsiElement element) {
    return myTag.getManager().areElementsEquivalent(element, resolve());
  }

  public boolean isSoft() {
    return false;
  }
}
