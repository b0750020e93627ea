package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;

public interface PersistenceUnitDefaults extends CommonDomModelElement {
  GenericDomValue<String> getSchema();

  GenericDomValue<String> getCatalog();

  GenericDomValue<AccessType> getAccess();

  GenericDomValue<Boolean> getCascadePersist();

  EntityListeners getEntityListeners();
}
