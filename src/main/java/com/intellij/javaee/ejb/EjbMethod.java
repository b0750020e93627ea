package com.intellij.javaee.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import java.util.Collection;
import java.util.List;

/**
 * Model view of one enterprise bean method: its PSI method plus the settings a descriptor or
 * annotations can give it. These include the transaction attribute, security (permit all, deny
 * all, allowed roles), interceptor exclusions, interceptor classes, and the removal and timeout
 * flags. Most settings are exposed as GenericValue wrappers.
 */
public interface EjbMethod extends JavaeeModelElement {
  GenericValue<String> getInit();
  GenericValue<Boolean> isRetainIfException();
  GenericValue<Boolean> isRemoveMethod();
  GenericValue<TransAttribute> getTransactionAttribute();
  GenericValue<Boolean> isExcluded();
  GenericValue<Boolean> isTimeoutMethod();
  PsiMethod getPsiMethod();
  GenericValue<Boolean> isPermitAll();
  GenericValue<Boolean> isDenyAll();
  Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed();
  GenericValue<Boolean> isExcludeDefaultInterceptors();
  GenericValue<Boolean> isExcludeClassInterceptors();
  List<? extends GenericValue<PsiClass>> getMethodInterceptors();
}
