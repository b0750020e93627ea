/*
 * Bean with home-style interfaces: remote home, remote, local home and local interface class
 * references, as read by collectEjbClasses.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface EjbWithHome extends EnterpriseBean {
  GenericValue<PsiClass> getHome();
  GenericValue<PsiClass> getRemote();
  GenericValue<PsiClass> getLocalHome();
  GenericValue<PsiClass> getLocal();
}
