// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReference.
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.nio.charset.Charset;

/** A reference from an attribute value to a charset name; it resolves (to the value) when the JDK knows the charset. Lower priority comes first. */
public class XmlEncodingReference implements PsiReference, Comparable<XmlEncodingReference> {
  private final XmlAttributeValue myValue;
  private final String myCharsetName;
  private final TextRange myRangeInElement;
  private final int myPriority;

  public XmlEncodingReference(XmlAttributeValue value, String charsetName, TextRange rangeInElement, int priority) {
    myValue = value;
    myCharsetName = charsetName;
    myRangeInElement = rangeInElement;
    myPriority = priority;
  }

  public PsiElement getElement() {
    return myValue;
  }

  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  public PsiElement resolve() {
    try {
      return Charset.isSupported(myCharsetName) ? myValue : null;
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  public String getCanonicalText() {
    return myCharsetName;
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    return myValue;
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    return null;
  }

  public boolean isReferenceTo(PsiElement element) {
    return false;
  }

  /**
   * Always an empty array in this stub, whereas the IDE's reference offers the available charset
   * names as completion variants.
   */
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isSoft() {
    return false;
  }

  public int compareTo(XmlEncodingReference ref) {
    return myPriority - ref.myPriority;
  }
}
