/*
 * Model of a referenced bean: its name as plain text and its class resolved to a PsiClass.
 */
package com.intellij.jsf.model.xml.referencedBeans;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

public interface ReferencedBean extends FacesPresentationElement {
  GenericDomValue<String> getReferencedBeanName();

  GenericDomValue<PsiClass> getReferencedBeanClass();
}
