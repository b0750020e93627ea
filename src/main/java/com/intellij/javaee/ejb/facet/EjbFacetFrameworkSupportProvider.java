/*
 * Sets up EJB support when the framework is added to a module. The constructor names the facet
 * type and the ejb-jar descriptor metadata. After the inherited setup, the provider registers the
 * module's first source root as the facet's EJB root. The selectable versions are the inherited
 * ones plus a Java EE 6 entry for EJB 3.x without an ejb-jar.xml. A chosen version string is
 * mapped back to a Java EE version.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.facet.JavaeeFrameworkSupportProvider;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.util.xml.NamedEnumUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbFacetFrameworkSupportProvider extends JavaeeFrameworkSupportProvider<EjbFacet> {

  public EjbFacetFrameworkSupportProvider() {
    super(EjbFacetType.getInstance(), EjbRootDescriptor.EJB_JAR_META_DATA, "");
  }

  protected void setupConfiguration(final EjbFacet facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    super.setupConfiguration(facet, rootModel, version);
    final String[] urls = rootModel.getSourceRootUrls();
    // A module with no source roots gets no EJB root. Only the first URL is taken, even when there
    // are several, and it goes straight into the configuration's live list without a facet-changed
    // event.
    if (urls.length > 0) {
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getSourceRoots().add(urls[0]);
    }
  }

  @Override
  protected JavaeeArtifactTypeBase getExplodedArtifactType() {
    return ExplodedEjbArtifactType.getInstance();
  }

  public String getGroupId() {
    return "javaee";
  }

  @NotNull
  public List<FrameworkVersion> getVersions() {
    // The list returned by the base class is extended in place by the add below.
    final List<FrameworkVersion> versions = super.getVersions();
    final JavaeeVersion javaee6 = JavaeeVersion.JAVAEE_6;
    versions.add(new FrameworkVersion(J2EEBundle.message("framework.ejb.version.3.x.without.ejb.jar.xml"), javaee6.getVersionTitle(),
                                      JavaeeLibrariesUtil.getJavaeeLibraryInfos(javaee6)));
    return versions;
  }

  public String getTitle() {
    return J2EEBundle.message("framework.title.enterprise.java.beans");
  }

  public JavaeeVersion getJavaeeVersion(final String selectedVersion) {
    // The selected string is matched against the values of the EjbDescriptorVersion constants, and
    // the matching constant is then converted to a Java EE version.
    return EjbUtil.getJavaeeVersion(NamedEnumUtil.getEnumElementByValue(EjbDescriptorVersion.class, selectedVersion));
  }
}
