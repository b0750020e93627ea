/*
 * Attribute override: the name of the overridden attribute and the column given for it.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

public interface AttributeOverride {
  GenericValue<String> getName();

  ColumnBase getColumn();
}
