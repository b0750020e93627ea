/*
 * Beans with home and component interfaces, both remote and local, each value resolved to a class.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.psi.PsiClass;

public interface EjbWithHome extends EjbBase, com.intellij.javaee.model.common.ejb.EjbWithHome {
  GenericDomValue<PsiClass> getHome();

  GenericDomValue<PsiClass> getRemote();

  GenericDomValue<PsiClass> getLocalHome();

  GenericDomValue<PsiClass> getLocal();
}
