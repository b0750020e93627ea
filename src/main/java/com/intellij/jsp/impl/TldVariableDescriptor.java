package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/**
 * Describes a scripting variable declared in a TLD (a variable tag) or in a tag file (a variable directive):
 * its name is given directly (name-given) or taken from an attribute (name-from-attribute).
 */
public class TldVariableDescriptor implements PsiMetaData {
  private XmlTag myTag;
  private String myName;

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    return myName;
  }

  public void init(PsiElement element) {
    myTag = (XmlTag)element;
    // Directives keep their values in attributes, TLD declarations in sub tags.
    CustomTagSupportUtil.ValueAccessor accessor = myTag.getSubTags().length == 0
                                                  ? CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR
                                                  : CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
    // name-given is preferred. The fallback is the value of name-from-attribute, which is the name
    // of the attribute holding the variable name, not the variable name itself.
    myName = accessor.getValue(myTag, "name-given");
    if (myName == null) myName = accessor.getValue(myTag, "name-from-attribute");
  }

  public Object[] getDependences() {
    return new Object[]{myTag};
  }
}
