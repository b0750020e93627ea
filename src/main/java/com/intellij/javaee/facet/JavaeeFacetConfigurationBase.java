/*
 * Base for Java EE facet settings that owns the facet's descriptor set and persists it by
 * delegating reading and writing entirely to that set.
 */
package com.intellij.javaee.facet;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jdom.Element;

/**
 * Facet settings holding the facet's deployment descriptors; they are stored in and read from the facet's element.
 */
public abstract class JavaeeFacetConfigurationBase implements JavaeeFacetConfiguration {
  private final ConfigFileInfoSet myDescriptors;

  protected JavaeeFacetConfigurationBase(final ConfigFileMetaDataProvider metaDataProvider) {
    // Built once from the meta data provider the subclass passes in, so the descriptor kinds the
    // set knows are fixed at construction.
    myDescriptors = ConfigFileFactory.getInstance().createConfigFileInfoSet(metaDataProvider);
  }

  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptors;
  }

  public void readExternal(final Element element) throws InvalidDataException {
    // Only the descriptor set is read here and written below; these two methods persist nothing
    // else of the configuration.
    myDescriptors.readExternal(element);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    myDescriptors.writeExternal(element);
  }
}
