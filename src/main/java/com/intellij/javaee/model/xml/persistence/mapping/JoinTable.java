/*
 * Models a join table as a Table with separate lists of join and inverse join columns. Each list
 * has an add method that appends a new column.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import java.util.List;

public interface JoinTable extends Table, com.intellij.javaee.model.common.persistence.mapping.JoinTable {
  List<JoinColumn> getJoinColumns();

  List<JoinColumn> getInverseJoinColumns();

  JoinColumn addJoinColumn();

  JoinColumn addInverseJoinColumn();
}
