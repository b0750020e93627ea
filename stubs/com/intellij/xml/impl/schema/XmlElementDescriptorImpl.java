// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.XmlElementDescriptorImpl.
package com.intellij.xml.impl.schema;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

/** The descriptor of a schema element declared by a tag. */
public class XmlElementDescriptorImpl implements XmlElementDescriptor, Validator<XmlTag> {
  protected XmlTag myDescriptorTag;

  public XmlElementDescriptorImpl() {
  }

  public XmlElementDescriptorImpl(XmlTag descriptorTag) {
    myDescriptorTag = descriptorTag;
  }

  public String getQualifiedName() { return getName(); }
  public String getDefaultName() { return getName(); }
  /**
   * Gives no child elements here, unlike IntelliJ's class, which reads them from the element's
   * schema type; the attribute lookups below are likewise empty.
   */
  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) { return XmlElementDescriptor.EMPTY_ARRAY; }
  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) { return new XmlAttributeDescriptor[0]; }
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) { return null; }
  public XmlElementDescriptor getElementDescriptor(XmlTag element, XmlTag context) { return null; }
  public PsiElement getDeclaration() { return myDescriptorTag; }
  public String getName(PsiElement context) { return getName(); }
  public String getName() { return myDescriptorTag == null ? null : myDescriptorTag.getAttributeValue("name"); }
  public void init(PsiElement element) { myDescriptorTag = (XmlTag)element; }
  public Object[] getDependences() { return new Object[]{myDescriptorTag}; }
  public void validate(XmlTag context, ValidationHost host) { }
}
