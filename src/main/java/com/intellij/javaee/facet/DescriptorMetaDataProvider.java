/*
 * Extension through which plugins contribute deployment descriptor meta data. Each provider
 * registered under the extension point is handed a registry and calls register once per
 * descriptor. Each call ties the descriptor to a Java EE facet type and, optionally, to an
 * application server integration.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.descriptors.ConfigFileMetaData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers deployment descriptors for Java EE facet types (an extension).
 */
public abstract class DescriptorMetaDataProvider {
  public static final ExtensionPointName<DescriptorMetaDataProvider> EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.javaee.descriptorMetaDataProvider");

  public abstract void registerDescriptors(@NotNull MetaDataRegistry registry);

  public interface MetaDataRegistry {
    /**
     * The server may be null; the facet type id and the meta data must not be.
     */
    void register(@NotNull FacetTypeId<? extends JavaeeFacet> javaeeFacetTypeId, @Nullable AppServerIntegration server,
                  @NotNull ConfigFileMetaData metaData);
  }
}
