package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * Anything naming a table: table, secondary table, join or collection table.
 */
public interface TableInfoProvider extends CommonModelElement {
  GenericValue<String> getTableName();

  /**
   * The catalog and schema qualify the table name as separate values.
   */
  GenericValue<String> getCatalog();

  GenericValue<String> getSchema();
}
