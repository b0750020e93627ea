/*
 * DOM model of an EJB reference, joined with the common EjbReference view. It holds the reference
 * name, the Session or Entity type, the linked bean, and the home and component interfaces as
 * PsiClass values. Mapped name, injection targets and descriptions come from ResourceGroup.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.psi.PsiClass;

public interface EjbReference extends ResourceGroup, com.intellij.javaee.model.common.EjbReference {
  GenericDomValue<String> getEjbRefName();

  GenericDomValue<EjbRefType> getEjbRefType();

  GenericDomValue<EnterpriseBean> getEjbLink();

  GenericDomValue<PsiClass> getHomeInterface();

  GenericDomValue<PsiClass> getComponentInterface();
}
