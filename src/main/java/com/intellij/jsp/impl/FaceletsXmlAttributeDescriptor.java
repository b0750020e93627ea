package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;

/**
 * Describes an attribute of a Facelets tag as a writable property of its component class: the
 * attribute is named after the property and declared by the property's setter.
 */
public class FaceletsXmlAttributeDescriptor extends BasicXmlAttributeDescriptor {
  private PsiMethod mySetter;

  public FaceletsXmlAttributeDescriptor(PsiMethod setter) {
    init(setter);
  }

  /**
   * No attribute is required, fixed, an id or enumerated: all setters are treated alike.
   */
  public boolean isRequired() {
    return false;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    return false;
  }

  public String[] getEnumeratedValues() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  public PsiElement getDeclaration() {
    return mySetter;
  }

  public String getName() {
    // The name comes from the setter's name, e.g. setValue gives value.
    return PropertyUtil.getPropertyName(mySetter.getName());
  }

  public void init(PsiElement element) {
    // Throws ClassCastException unless the element is a PsiMethod.
    mySetter = (PsiMethod)element;
  }

  public Object[] getDependences() {
    return new Object[]{mySetter};
  }
}
