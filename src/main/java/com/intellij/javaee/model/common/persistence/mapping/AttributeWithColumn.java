/*
 * Marks attribute models that expose their column model through getColumn.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface AttributeWithColumn extends AttributeBase {
  ColumnBase getColumn();
}
