/*
 * A managed-bean element: its name as text and its class resolved to a PsiClass, which
 * ManagedPropertyNameConverter reads to find setters.
 */
package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

public interface ManagedBean extends FacesPresentationElement {
  GenericDomValue<String> getManagedBeanName();

  GenericDomValue<PsiClass> getManagedBeanClass();
}
