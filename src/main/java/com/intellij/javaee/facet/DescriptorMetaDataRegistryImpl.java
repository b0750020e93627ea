/*
 * Lazily builds one descriptor metadata registry for each Java EE facet type on the first lookup,
 * and fills them from every registered DescriptorMetaDataProvider extension. Later lookups reuse
 * the same map. A provider registers a descriptor either for one application server or, by passing
 * a null server, for the facet type as a whole.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.j2ee.appServerIntegrations.impl.AppServerDescriptorsMetaDataRegistryImpl;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DescriptorMetaDataRegistryImpl extends DescriptorMetaDataRegistry {
  /**
   * Stays null until the first getProvider call; after that it holds one registry for each facet
   * type that JavaeeFacetUtil reports.
   */
  private Map<FacetTypeId<? extends JavaeeFacet>, AppServerDescriptorsMetaDataRegistryImpl> myProviders;

  @NotNull
  public AppServerDescriptorsMetaDataProvider getProvider(@NotNull FacetTypeId<? extends JavaeeFacet> id) {
    // The map is built only once. Every facet-type key is inserted before any extension runs, so
    // each register callback below finds its facet type's registry already present.
    if (myProviders == null) {
      myProviders = new HashMap<>();
      for (FacetTypeId<? extends JavaeeFacet> javaeeFacetType : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
        myProviders.put(javaeeFacetType, new AppServerDescriptorsMetaDataRegistryImpl());
      }
      for (DescriptorMetaDataProvider provider : Extensions.getExtensions(DescriptorMetaDataProvider.EXTENSION_POINT)) {
        provider.registerDescriptors(new DescriptorMetaDataProvider.MetaDataRegistry() {
          public void register(@NotNull FacetTypeId<? extends JavaeeFacet> javaeeFacetTypeId, @Nullable AppServerIntegration server,
                               @NotNull ConfigFileMetaData metaData) {
            final AppServerDescriptorsMetaDataRegistryImpl registry = myProviders.get(javaeeFacetTypeId);
            // A null server means the descriptor applies whatever the server is, so it goes into
            // the server-independent registration rather than a per-server one.
            if (server != null) {
              registry.registerMetaData(server, metaData);
            }
            else {
              registry.registerMetaData(metaData);
            }
          }
        });
      }
    }
    // Returns the registry for id, which already holds every registration the providers made
    // during the first call.
    final AppServerDescriptorsMetaDataProvider provider = myProviders.get(id);
    return provider;
  }
}
