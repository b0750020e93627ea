package com.intellij.javaee.appServerIntegrations;

import com.intellij.util.descriptors.ConfigFileMetaData;

/**
 * The descriptor kinds of a facet type, common ones and those of particular servers, registered
 * as they become known.
 */
public interface AppServerDescriptorsMetaDataRegistry extends AppServerDescriptorsMetaDataProvider {
  /**
   * Registers a descriptor kind for one server; the varargs form below registers common kinds.
   */
  void registerMetaData(AppServerIntegration integration, ConfigFileMetaData metaData);

  void registerMetaData(ConfigFileMetaData... metaData);
}
