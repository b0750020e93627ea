/*
 * Binds interceptor classes to an enterprise bean, or to one of its methods through the method
 * element, and can exclude default or class-level interceptors.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.psi.PsiClass;
import java.util.List;

public interface InterceptorBinding extends DescriptionOwner, com.intellij.javaee.model.common.ejb.InterceptorBinding {
  GenericDomValue<EnterpriseBean> getEnterpriseBean();

  List<GenericDomValue<PsiClass>> getInterceptorClasses();

  /**
   * Appends one more interceptor-class entry.
   */
  GenericDomValue<PsiClass> addInterceptorClass();

  GenericDomValue<Boolean> getExcludeDefaultInterceptors();

  GenericDomValue<Boolean> getExcludeClassInterceptors();

  NamedMethod getMethod();
}
