package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/**
 * Describes a tag-file entry of a TLD (a tag implemented by a tag file), by its name.
 */
public class TldTagFileDescriptorImpl implements TldTagFileDescriptor, PsiMetaData {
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
    myName = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "name");
  }

  public Object[] getDependences() {
    return new Object[]{myTag};
  }
}
