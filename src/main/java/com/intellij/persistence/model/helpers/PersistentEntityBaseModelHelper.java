/*
 * Adds an entity-like object's named and native queries to the attributes and access mode of
 * PersistentObjectModelHelper.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceQuery;

import java.util.List;

public interface PersistentEntityBaseModelHelper extends PersistentObjectModelHelper {
  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();
}
