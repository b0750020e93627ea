/*
 * Offers Java EE application support in the "javaee" group. It is bound to the application facet
 * type and the application descriptor meta data and uses the exploded EAR artifact type. It adds
 * no packaging elements of its own and asks for the web and EJB providers to be ordered before it.
 */
package com.intellij.javaee.application.facet;

import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFrameworkSupportProvider;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.elements.CompositePackagingElement;

public class JavaeeApplicationFrameworkSupportProvider extends JavaeeFrameworkSupportProvider<JavaeeApplicationFacet> {

  public JavaeeApplicationFrameworkSupportProvider() {
    // The facet type comes from its registered singleton, not from a new instance.
    super(JavaeeApplicationFacetType.getInstance(), DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA, "");
  }

  @Override
  public String getGroupId() {
    return "javaee";
  }

  @Override
  public String getTitle() {
    return J2EEBundle.message("framework.title.javaee.app");
  }


  @Override
  protected JavaeeArtifactTypeBase getExplodedArtifactType() {
    return ExplodedEarArtifactType.getInstance();
  }

  @Override
  protected void addPackagingElements(JavaeeFacet facet, CompositePackagingElement<?> element) {
  }

  @Override
  public String[] getPrecedingFrameworkProviderIds() {
    // The preceding providers are found through the provider ids of the web and EJB facet ids.
    return new String[]{
      getProviderId(WebFacet.ID),
      getProviderId(EjbFacet.ID)
    };
  }
}
