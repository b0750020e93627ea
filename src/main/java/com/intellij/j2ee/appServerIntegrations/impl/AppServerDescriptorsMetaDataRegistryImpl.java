/*
 * Tracks config-file metadata in two places: a shared registry used for lookup by id and for
 * listing, and a per-integration multimap. Registering through an integration writes to both, so
 * that metadata is found either way.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataRegistry;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerDescriptorsMetaDataRegistryImpl implements AppServerDescriptorsMetaDataRegistry {
  /**
   * Holds every registered metadata entry, whether or not it came with an integration; the id
   * lookup and the full listing read only from here.
   */
  private final ConfigFileMetaDataRegistry myRegistry = ConfigFileFactory.getInstance().createMetaDataRegistry();
  /**
   * Groups metadata by the integration it was registered with; it feeds only the per-integration
   * getMetaData.
   */
  private final MultiValuesMap<AppServerIntegration,ConfigFileMetaData> myIntegrate2MetaData = new MultiValuesMap<AppServerIntegration, ConfigFileMetaData>();

  public void registerMetaData(final AppServerIntegration integration, final ConfigFileMetaData metaData) {
    myIntegrate2MetaData.put(integration, metaData);
    myRegistry.registerMetaData(metaData);
  }

  @NotNull
  public Collection<ConfigFileMetaData> getMetaData(AppServerIntegration integration) {
    // With no entry for the integration the map yields null, and that becomes an empty list.
    // Otherwise the result is a read-only view of the stored collection.
    Collection<ConfigFileMetaData> datas = myIntegrate2MetaData.get(integration);
    return datas != null ? Collections.unmodifiableCollection(datas) : Collections.<ConfigFileMetaData>emptyList();
  }

  /**
   * Adds to the shared registry only, so these entries never show up in getMetaData(integration).
   */
  public void registerMetaData(@NotNull final ConfigFileMetaData... metaData) {
    myRegistry.registerMetaData(metaData);
  }

  @NotNull
  public ConfigFileMetaData[] getMetaData() {
    return myRegistry.getMetaData();
  }

  @Nullable
  public ConfigFileMetaData findMetaData(final @NonNls @NotNull String id) {
    return myRegistry.findMetaData(id);
  }
}
