/*
 * Table model for a join table, with both its join columns and its inverse join columns.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.util.List;

public interface JoinTable extends Table {
  List<? extends JoinColumnBase> getJoinColumns();

  List<? extends JoinColumnBase> getInverseJoinColumns();
}
