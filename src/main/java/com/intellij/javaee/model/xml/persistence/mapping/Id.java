/*
 * Models an id attribute mapping with a column, plus an optional generated value and its own
 * sequence and table generators.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface Id extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Id {
  GeneratedValue getGeneratedValue();

  SequenceGenerator getSequenceGenerator();

  TableGenerator getTableGenerator();
}
