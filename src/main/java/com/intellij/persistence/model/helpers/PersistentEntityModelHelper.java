/*
 * Extends the entity-base helper with table data: the primary table and secondary tables as
 * TableInfoProvider values, and the inheritance type looked up for a given descendant entity.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.TableInfoProvider;

import java.util.List;

public interface PersistentEntityModelHelper extends PersistentEntityBaseModelHelper {
  TableInfoProvider getTable();

  List<? extends TableInfoProvider> getSecondaryTables();

  PersistenceInheritanceType getInheritanceType(PersistentEntity descendant);
}
