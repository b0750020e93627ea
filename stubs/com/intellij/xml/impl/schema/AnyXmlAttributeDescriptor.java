// Stand-in for the host IDE (not rebuilt): com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor.
package com.intellij.xml.impl.schema;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.xml.XmlAttributeDescriptor;

/** An attribute that any value is allowed for (no declaration). */
public class AnyXmlAttributeDescriptor implements XmlAttributeDescriptor {
  private final String myAttributeName;

  public AnyXmlAttributeDescriptor(String attributeName) {
    myAttributeName = attributeName;
  }

  public boolean isRequired() { return false; }

  public boolean isFixed() { return false; }

  public boolean hasIdType() { return false; }

  public boolean hasIdRefType() { return false; }

  public String getDefaultValue() { return null; }

  public boolean isEnumerated() { return false; }

  public String[] getEnumeratedValues() { return null; }

  public String validateValue(XmlElement context, String value) { return null; }

  public PsiElement getDeclaration() { return null; }

  public String getName(PsiElement context) { return myAttributeName; }

  public String getName() { return myAttributeName; }

  public void init(PsiElement element) { }

  public Object[] getDependences() { return new Object[0]; }
}
