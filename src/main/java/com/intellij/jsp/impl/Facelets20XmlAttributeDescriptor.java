/*
 * Describes one attribute from an XML attribute declaration tag. Only the "name" and "required"
 * child tags are read, each on every call. All other descriptor queries return fixed answers: not
 * fixed, no ID types, no default, not enumerated, and no validation message.
 */
package com.intellij.jsp.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NonNls;

public class Facelets20XmlAttributeDescriptor implements XmlAttributeDescriptor {
  @SuppressWarnings("NullableProblems")
  private XmlTag myDeclaration;

  public Facelets20XmlAttributeDescriptor(@NonNls XmlTag xmlTag) {
    init(xmlTag);
  }

  public boolean isRequired() {
    final XmlTag required = myDeclaration.findFirstSubTag("required");
    // Boolean.valueOf on the trimmed text accepts "true" in any letter case, so " TRUE " gives
    // true, while "yes", "1" or empty text give false.
    if (required != null) return Boolean.valueOf(required.getValue().getTrimmedText());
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

  public String validateValue(XmlElement context, String value) {
    return null;
  }

  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @NonNls
  public String getName(PsiElement context){
    return getName();
  }

  @Override
  @NonNls
  public String getName() {
    // Gives the trimmed text of the first "name" child, or "" when that child is missing or holds
    // only whitespace.
    final XmlTag name = myDeclaration.findFirstSubTag("name");
    if (name != null) {
      final String nameString = name.getValue().getTrimmedText();
      if (!StringUtil.isEmptyOrSpaces(nameString)) return nameString;
    }
    return "";
  }

  public void init(PsiElement element) {
    // The constructor calls this, so the declaration is set before any query runs; passing an
    // element that is not an XmlTag throws ClassCastException.
    myDeclaration = (XmlTag)element;
  }

  public Object[] getDependences() {
    return new Object[]{myDeclaration};
  }
}
