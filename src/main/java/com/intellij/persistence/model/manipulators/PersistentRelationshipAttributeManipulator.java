/*
 * Changes the mapping of one relationship attribute: the mapped-by name together with the inverse
 * flag, a map key column, a join table and join columns, each of the last two for the side picked
 * by inverseSide. Column maps pair DatabaseColumnInfo with DatabaseColumnInfo, and a join table
 * takes separate source and target maps.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.Map;

public interface PersistentRelationshipAttributeManipulator<T> extends PersistenceManipulator<T> {
  void setMappedByAndInverse(String mappedBy, boolean inverse) throws IncorrectOperationException;

  void setMapKeyColumn(String mapKeyColumnName, DatabaseColumnInfo keyColumnInfo, boolean columnDefinitionInherited) throws IncorrectOperationException;

  void setJoinTable(boolean inverseSide, DatabaseTableInfo joinTable, Map<DatabaseColumnInfo, DatabaseColumnInfo> sourceColumns, Map<DatabaseColumnInfo, DatabaseColumnInfo> targetColumns) throws IncorrectOperationException;

  void setJoinColumns(boolean inverseSide, Map<DatabaseColumnInfo, DatabaseColumnInfo> joinColumns) throws IncorrectOperationException;
}
