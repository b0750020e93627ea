/*
 * Exposes application exceptions and security roles on the EJB jar root by delegating to its
 * assembly descriptor, which is looked up through EjbXmlImplUtil.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.xml.ejb.ApplicationException;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;

import java.util.Collections;
import java.util.List;

public abstract class EjbRootElementImpl extends RootBaseImpl implements EjbJar {
  public List<ApplicationException> getApplicationExceptions() {
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    // A jar without an assembly descriptor reports empty lists from both methods rather than null,
    // so callers can iterate directly.
    if (assemblyDescriptor == null) {
      return Collections.emptyList();
    }
    return assemblyDescriptor.getApplicationExceptions();
  }

  public List<? extends SecurityRole> getSecurityRoles() {
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (assemblyDescriptor == null) {
      return Collections.emptyList();
    }
    return assemblyDescriptor.getSecurityRoles();
  }
}
