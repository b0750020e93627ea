package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Common view of an enterprise bean of any kind: descriptor version, bean class, transaction
 * attribute, run-as role, security flags and roles, interceptor settings, EJB methods, business
 * interfaces, name and timeout method. Each setting is a GenericValue or a list of them.
 */
public interface EnterpriseBean extends EnvironmentGroup, InterceptorMethodContainer {
  /**
   * Never null, so callers can compare versions by enum order without a null check.
   */
  @NotNull EjbDescriptorVersion getEjbVersion();
  GenericValue<PsiClass> getEjbClass();
  /**
   * Redeclares the container method; with a null class it covers all of the bean's classes, as
   * InterceptorMethodContainer states.
   */
  void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> processor);
  GenericValue<TransAttribute> getTransactionAttribute();
  GenericValue<? extends SecurityRole> getRunAs();
  List<? extends EjbMethod> getEjbMethods();
  /**
   * Permit-all and deny-all are separate flags that are read beside getRolesAllowed.
   */
  GenericValue<Boolean> isPermitAll();
  GenericValue<Boolean> isDenyAll();
  List<? extends GenericValue<? extends SecurityRole>> getDeclaredRoles();
  Collection<? extends GenericValue<? extends SecurityRole>> getRolesAllowed();
  GenericValue<Boolean> isExcludeDefaultInterceptors();
  List<? extends GenericValue<PsiClass>> getClassInterceptors();
  PsiElement getIdentifyingPsiElement();
  GenericValue<String> getEjbName();
  List<? extends GenericValue<PsiClass>> getBusinessInterfaces();
  GenericValue<PsiMethod> getTimeoutMethodValue();
}
