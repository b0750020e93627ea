/*
 * Table model that also lists the join columns of the collection table.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.util.List;

public interface CollectionTable extends Table {
  List<? extends JoinColumnBase> getJoinColumns();
}
