/*
 * Describes a persistence unit that is both a model element and a user-data holder, and gives its
 * name, its XML tag and its model helper.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;

/**
 * A persistence unit.
 */
public interface PersistencePackage extends CommonModelElement, UserDataHolder {
  /**
   * Typed key for storing a PersistencePackage in any UserDataHolder's user data.
   */
  Key<PersistencePackage> PERSISTENCE_UNIT_KEY = Key.create("PERSISTENCE_UNIT_KEY");

  GenericValue<String> getName();

  PersistenceUnitModelHelper getModelHelper();

  XmlTag getXmlTag();
}
