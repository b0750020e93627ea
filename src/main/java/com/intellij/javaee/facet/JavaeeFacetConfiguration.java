package com.intellij.javaee.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

/**
 * Settings of a Java EE facet.
 */
public interface JavaeeFacetConfiguration extends FacetConfiguration {
  /**
   * The deployment descriptors of the facet: which ones, and where.
   */
  ConfigFileInfoSet getDescriptorsConfiguration();
}
