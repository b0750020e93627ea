/*
 * An entity, narrowing the helper type and adding the entity name that DefaultDiagramSupport
 * prefers as a node label.
 */
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.util.xml.GenericValue;

public interface PersistentEntity extends PersistentEntityBase {
  PersistentEntityModelHelper getObjectModelHelper();

  GenericValue<String> getName();
}
