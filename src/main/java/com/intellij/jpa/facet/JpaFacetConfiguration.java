package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.Map;

/**
 * Settings of a JPA facet: its descriptors, the data source of each unit and the default provider.
 */
public interface JpaFacetConfiguration extends FacetConfiguration {
  ConfigFileInfoSet getDescriptorsConfiguration();

  Map<String, String> getUnitToDataSourceMap();

  /**
   * Null when no default provider is set; the general tab stores a blank entry as null.
   */
  String getDefaultJPAProviderName();

  void setDefaultJPAProviderName(String defaultJPAProviderName);
}
