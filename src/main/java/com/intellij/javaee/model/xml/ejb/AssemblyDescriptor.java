/*
 * Assembly section of an EJB jar descriptor, grouping security roles, method permissions,
 * container transactions, interceptor bindings, application exceptions and the exclude list.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import java.util.List;

public interface AssemblyDescriptor extends JavaeeDomModelElement {
  List<com.intellij.javaee.model.xml.SecurityRole> getSecurityRoles();

  /**
   * Each add method appends a new child element of that kind and returns it.
   */
  com.intellij.javaee.model.xml.SecurityRole addSecurityRole();

  List<MethodPermission> getMethodPermissions();

  MethodPermission addMethodPermission();

  List<ContainerTransaction> getContainerTransactions();

  ContainerTransaction addContainerTransaction();

  List<InterceptorBinding> getInterceptorBindings();

  InterceptorBinding addInterceptorBinding();

  /**
   * A single exclude list, unlike the repeated entries.
   */
  ExcludeList getExcludeList();

  List<ApplicationException> getApplicationExceptions();

  ApplicationException addApplicationException();
}
