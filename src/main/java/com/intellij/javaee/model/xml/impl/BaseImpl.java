package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlTag;

/**
 * Base of the implementations of the deployment descriptor elements: the model answers come from the element's tag.
 */
public abstract class BaseImpl implements JavaeeDomModelElement {
  public PsiManager getPsiManager() {
    // Looked up from the DOM manager's project on each call, not stored.
    return PsiManager.getInstance(getManager().getProject());
  }

  public PsiElement getIdentifyingPsiElement() {
    return getXmlTag();
  }

  public PsiFile getContainingFile() {
    final XmlTag tag = getXmlTag();
    // An element without a tag has no file, so null is passed on here instead of failing.
    return tag == null ? null : tag.getContainingFile();
  }
}
