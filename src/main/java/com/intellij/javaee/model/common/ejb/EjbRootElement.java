/*
 * Root of an EJB model: the version text, application exceptions, beans, interceptors and security
 * roles, with a module that is never null.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.util.xml.GenericValue;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface EjbRootElement extends JavaeeModelElement {
  GenericValue<String> getVersion();
  List<? extends ApplicationException> getApplicationExceptions();
  EnterpriseBeanSet getEnterpriseBeans();
  InterceptorSet getInterceptors();
  List<? extends SecurityRole> getSecurityRoles();
  @NotNull Module getModule();
}
