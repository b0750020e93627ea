/*
 * Registers the default deployment descriptor metadata for three facet kinds: web, Java EE
 * application and EJB. Each is keyed by the facet's ID, with null as the second argument.
 */
package com.intellij.javaee.facet;

import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.web.facet.WebFacet;

import org.jetbrains.annotations.NotNull;

public class StandardJavaeeDescriptorMetaDataProvider extends DescriptorMetaDataProvider {

  public void registerDescriptors(@NotNull MetaDataRegistry registry) {
    registry.register(WebFacet.ID, null, DeploymentDescriptorsConstants.WEB_XML_META_DATA);
    registry.register(JavaeeApplicationFacet.ID, null, DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
    registry.register(EjbFacet.ID, null, EjbRootDescriptor.EJB_JAR_META_DATA);
  }
}
