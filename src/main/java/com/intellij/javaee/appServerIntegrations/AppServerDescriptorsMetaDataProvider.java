package com.intellij.javaee.appServerIntegrations;

/**
 * Besides the inherited descriptor kinds, gives the descriptor kinds for one server integration.
 */
public interface AppServerDescriptorsMetaDataProvider extends com.intellij.util.descriptors.ConfigFileMetaDataProvider {
  /**
   * The descriptors a facet needs when it is deployed to the integration's server (the common ones
   * for a null integration).
   */
  java.util.Collection<com.intellij.util.descriptors.ConfigFileMetaData> getMetaData(AppServerIntegration integration);
}
