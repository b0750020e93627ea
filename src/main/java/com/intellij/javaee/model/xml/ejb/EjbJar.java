/*
 * Root of an EJB jar descriptor: version and metadata-complete attributes, beans, interceptors,
 * relationships, the assembly descriptor and the client jar.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface EjbJar extends DescriptionOwner, EjbRootElement {
  GenericAttributeValue<String> getVersion();

  GenericAttributeValue<Boolean> getMetadataComplete();

  EnterpriseBeans getEnterpriseBeans();

  Interceptors getInterceptors();

  Relationships getRelationships();

  /**
   * This may be an element absent from the file; EjbXmlImplUtil.getAssemblyDescriptor turns that
   * case into null.
   */
  AssemblyDescriptor getAssemblyDescriptor();

  GenericDomValue<String> getEjbClientJar();
}
