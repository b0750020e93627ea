/*
 * An EJB reference exposing its bean interface, its linked enterprise bean, and descriptions that
 * can be listed or added.
 */
package com.intellij.javaee.model.common;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.Description;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import java.util.List;

public interface EjbReference extends JavaeeReference {
  GenericValue<PsiClass> getBeanInterface();
  GenericValue<EnterpriseBean> getEjbLink();
  List<Description> getDescriptions();
  Description addDescription();
}
