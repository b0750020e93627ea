/*
 * Mapped attributes that own a column and may carry a temporal type.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericDomValue;

public interface AttributeWithColumn extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.AttributeWithColumn {
  Column getColumn();

  GenericDomValue<Temporal> getTemporal();
}
