// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.XmlAttributeValuePattern.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.Arrays;

public class XmlAttributeValuePattern extends PsiElementPattern<XmlAttributeValue, XmlAttributeValuePattern> {
  public XmlAttributeValuePattern() {
    super(XmlAttributeValue.class);
  }

  /** The value belongs to an attribute with one of the local names. */
  public XmlAttributeValuePattern withLocalName(final String... names) {
    return with((o, c) -> {
      PsiElement parent = ((PsiElement)o).getParent();
      return parent instanceof XmlAttribute && Arrays.asList(names).contains(((XmlAttribute)parent).getLocalName());
    });
  }
}
