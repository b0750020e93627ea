/*
 * Models persistence-unit metadata: the XML-mapping-metadata-complete flag and the nested unit
 * defaults.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;

public interface PersistenceUnitMetadata extends CommonDomModelElement {
  GenericDomValue<Boolean> getXmlMappingMetadataComplete();

  PersistenceUnitDefaults getPersistenceUnitDefaults();
}
