// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.dtd.XmlNSDescriptorImpl.
package com.intellij.xml.impl.dtd;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/**
 * A DTD's namespace descriptor. The stand-in host reads no DTD, so it declares no elements.
 */
public class XmlNSDescriptorImpl implements XmlNSDescriptor {
  private PsiElement myElement;

  public void init(PsiElement element) {
    myElement = element;
  }

  /**
   * Every name gives null, and getRootElementsDescriptors gives none, where the IDE's descriptor
   * returns the elements the DTD declares.
   */
  public XmlElementDescriptor getElementDescriptor(String localName) {
    return null;
  }

  public XmlElementDescriptor getElementDescriptor(XmlTag tag) {
    return getElementDescriptor(tag.getLocalName());
  }

  public XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document) {
    return XmlElementDescriptor.EMPTY_ARRAY;
  }

  public XmlFile getDescriptorFile() {
    return myElement == null ? null : (XmlFile)myElement.getContainingFile();
  }

  public PsiElement getDeclaration() {
    return myElement;
  }

  public String getName(PsiElement context) {
    return null;
  }

  public String getName() {
    return null;
  }

  public Object[] getDependences() {
    return myElement == null ? new Object[0] : new Object[]{myElement};
  }
}
