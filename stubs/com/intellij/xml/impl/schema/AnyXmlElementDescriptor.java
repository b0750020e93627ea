// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.AnyXmlElementDescriptor.
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/** An element that any content and any attributes are allowed in; its children are those its parent allows. */
public class AnyXmlElementDescriptor implements XmlElementDescriptor {
  private final XmlElementDescriptor myParentDescriptor;
  private final XmlNSDescriptor myXmlNSDescriptor;

  public AnyXmlElementDescriptor(XmlElementDescriptor parentDescriptor, XmlNSDescriptor xmlNSDescriptor) {
    myParentDescriptor = parentDescriptor;
    myXmlNSDescriptor = xmlNSDescriptor;
  }

  public String getQualifiedName() { return myParentDescriptor.getQualifiedName(); }

  public String getDefaultName() { return myParentDescriptor.getDefaultName(); }

  /**
   * getElementDescriptor is not overridden, so child tags get the interface's null here; the IDE's
   * version answers any child with another AnyXmlElementDescriptor.
   */
  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) { return myParentDescriptor.getElementsDescriptors(context); }

  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) { return new XmlAttributeDescriptor[0]; }

  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) { return new AnyXmlAttributeDescriptor(attributeName); }

  public XmlNSDescriptor getNSDescriptor() { return myXmlNSDescriptor; }

  public PsiElement getDeclaration() { return null; }

  public String getName(PsiElement context) { return getName(); }

  public String getName() { return myParentDescriptor.getName(); }

  public void init(PsiElement element) { }

  public Object[] getDependences() { return new Object[0]; }
}
