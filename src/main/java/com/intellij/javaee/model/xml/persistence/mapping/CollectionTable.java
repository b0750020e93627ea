/*
 * A collection table, which adds join columns to the table data.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import java.util.List;

public interface CollectionTable extends Table, com.intellij.javaee.model.common.persistence.mapping.CollectionTable {
  List<JoinColumn> getJoinColumns();
}
