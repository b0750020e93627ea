/*
 * Models a secondary table as a Table with its own primary-key join columns.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import java.util.List;

public interface SecondaryTable extends Table, com.intellij.javaee.model.common.persistence.mapping.SecondaryTable {
  List<PrimaryKeyJoinColumn> getPrimaryKeyJoinColumns();
}
