/*
 * Exposes the contents of one mappings model as lists of entities, mapped superclasses,
 * embeddables, listeners and named and native queries, plus a declared access type;
 * queryPersistentObjects in PersistenceCommonUtil joins the first three lists into one query.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.util.PropertyMemberType;

import java.util.List;

public interface PersistenceMappingsModelHelper {
  List<? extends PersistentEntity> getPersistentEntities();

  List<? extends PersistentSuperclass> getPersistentSuperclasses();

  List<? extends PersistentEmbeddable> getPersistentEmbeddables();

  List<? extends PersistenceListener> getPersistentListeners();

  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();

  PropertyMemberType getDeclaredAccess();
}
