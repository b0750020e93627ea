/*
 * Elements shared by the bean kinds in an EJB jar descriptor: the ejb name, the mapped name and
 * the bean class, plus environment references and a description.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.psi.PsiClass;
import java.util.List;

public interface EjbBase extends JndiEnvironmentRefsGroup, DescriptionOwner, EnterpriseBean {
  GenericDomValue<String> getEjbName();

  GenericDomValue<String> getMappedName();

  GenericDomValue<PsiClass> getEjbClass();


}
