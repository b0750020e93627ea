/*
 * Interface for one role of a class: its kind, title and icon, and the module, facet, persistence
 * unit, persistent object and entity listener tied to it.
 */
package com.intellij.persistence.roles;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;

import javax.swing.Icon;

/**
 * A role one class plays in a persistence unit.
 */
public interface PersistenceClassRole {
  /**
   * Shared zero-length array, returned by getPersistenceRoles in PersistenceCommonUtil for a null
   * class.
   */
  PersistenceClassRole[] EMPTY_ARRAY = new PersistenceClassRole[0];

  PersistenceClassRoleEnum getType();

  String getTitle();

  Icon getIcon();

  Module getModule();

  PersistenceFacet getFacet();

  PersistencePackage getPersistenceUnit();

  PersistentObject getPersistentObject();

  PersistenceListener getEntityListener();
}
