/*
 * Describes one attribute of a composite component, reading every answer from the single XML tag
 * given at construction. Its name, required flag, default value and type come from that tag's
 * "name", "required", "default" and "type" attributes. Values are never enumerated or validated,
 * so any text is accepted. getType parses the "type" text into a Java type and falls back to
 * java.lang.String when the attribute is absent or does not parse.
 */
package com.intellij.jsf.composite;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.NotNull;

public class CompositeComponentAttributeDescriptor implements XmlAttributeDescriptor {

  private XmlTag myXmlTag;

  public CompositeComponentAttributeDescriptor(@NotNull XmlTag xmlTag) {
    myXmlTag = xmlTag;
  }

  public boolean isRequired() {
    // Boolean.valueOf yields true only for "true" in any letter case, and a missing attribute
    // (null) yields false, so an absent or misspelled flag makes the attribute optional.
    return Boolean.valueOf(myXmlTag.getAttributeValue("required"));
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
    return myXmlTag.getAttributeValue("default");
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
    // The declaration is the value of the "name" attribute, so navigation lands on the declared
    // name text; without a "name" attribute there is no declaration.
    final XmlAttribute xmlAttribute = myXmlTag.getAttribute("name");
    return xmlAttribute == null ? null : xmlAttribute.getValueElement();
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    return myXmlTag.getAttributeValue("name");
  }

  public void init(PsiElement element) {
    //nothing
  }

  public Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @NotNull
  public PsiType getType() {
    final String type = myXmlTag.getAttributeValue("type");
    if (type != null) {
      try {
        // The tag is passed as the context for the created type, for example turning the text
        // "java.util.List<String>" into a type.
        final PsiType psiType = JavaPsiFacade.getElementFactory(myXmlTag.getProject()).createTypeFromText(type, myXmlTag);
        return psiType;
      } catch (IncorrectOperationException ignore) {
        //incorrect type, fallback to String type
      }
    }
    // The fallback String type is looked up in the project's all-scope.
    final PsiClassType psiType = PsiType.getJavaLangString(myXmlTag.getManager(), GlobalSearchScope.allScope(myXmlTag.getProject()));
    return psiType;
  }
}
