/*
 * Shared base of entity-like models: a PersistentObject that also declares listener methods. It
 * exposes its entity listener set and its named queries and named native queries, both as
 * PersistenceQuery lists.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistenceQuery;

import java.util.List;

public interface EntityBase extends PersistentObject, PersistentEntityBase, EntityListenerMethodContainer {
  EntityListenerSet getEntityListeners();

  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();
}
