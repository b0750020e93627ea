package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

/**
 * A column, join column or discriminator column.
 */
public interface ColumnBase {
  /**
   * The column name, possibly unset.
   */
  GenericValue<String> getName();
}
