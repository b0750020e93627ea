/*
 * A method reference in assembly entries: the bean, the method interface, the method resolved by
 * name, and optional parameter types that pick an overload.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.psi.PsiMethod;

public interface Method extends DescriptionOwner {
  GenericDomValue<EnterpriseBean> getEnterpriseBean();

  GenericDomValue<MethodIntf> getMethodIntf();

  GenericDomValue<PsiMethod> getMethod();

  MethodParams getMethodParams();
}
