package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import org.jetbrains.annotations.NotNull;

/**
 * The deployment descriptors known for each Java EE facet type, standard and application server specific.
 */
public abstract class DescriptorMetaDataRegistry {
  /**
   * Created when the class loads and shared for the whole application.
   */
  private static final DescriptorMetaDataRegistry ourInstance = new DescriptorMetaDataRegistryImpl();

  public static DescriptorMetaDataRegistry getInstance() {
    return ourInstance;
  }

  /**
   * Never null for a facet type id.
   */
  @NotNull
  public abstract AppServerDescriptorsMetaDataProvider getProvider(@NotNull FacetTypeId<? extends JavaeeFacet> id);
}
