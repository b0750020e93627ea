/*
 * Table model that also lists its primary key join columns.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.util.List;

public interface SecondaryTable extends Table {
  List<? extends JoinColumnBase> getPrimaryKeyJoinColumns();
}
