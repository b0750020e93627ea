/*
 * Implements the Java EE application facet by handing descriptor tracking, listener registration,
 * modification tracking and initialization to a JavaeeFacetCommonPart built in the constructor.
 * getRoot goes from the descriptors container to the application descriptor config file, then to
 * its XML file and its JavaeeApplication root element. The common part is tied to the facet
 * through Disposer, so both share one lifetime.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetImpl extends JavaeeApplicationFacet implements JavaeeFacetEx {
  private final JavaeeFacetCommonPart myCommonPart;

  public JavaeeApplicationFacetImpl(final @NotNull JavaeeApplicationFacetType facetType,
                                    final @NotNull Module module,
                                    final String name,
                                    final @NotNull JavaeeApplicationFacetConfiguration configuration,
                                    final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // The common part is built from the facet type's descriptor meta data provider and this
    // configuration's descriptors configuration, so its container holds the descriptors configured
    // for this facet.
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Registering the common part as a child of the facet means it is disposed when the facet is
    // disposed.
    Disposer.register(this, myCommonPart);
  }

  /**
   * Intentionally empty: a change to the facet triggers no work here.
   */
  public void onFacetChanged() {
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  @Nullable
  public JavaeeApplication getRoot() {
    final ConfigFile descriptor = getApplicationDescriptor();
    // With no application descriptor configured there is no XML to read, so null is returned
    // before any file access.
    if (descriptor == null) {
      return null;
    }
    final XmlFile xmlFile = descriptor.getXmlFile();
    // The root is resolved in the context of this facet's module.
    return JamCommonUtil.getRootElement(xmlFile, JavaeeApplication.class, getModule());
  }

  @Nullable
  public ConfigFile getApplicationDescriptor() {
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // The facet's roots are the descriptor files reported by the common part.
    return myCommonPart.getDescriptors();
  }

  public void initFacet() {
    // Initialization is entirely the common part's job.
    myCommonPart.initFacet();
  }
}
