/*
 * Lists the three inheritance strategies an inheritance element can name.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum InheritanceType {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS
}
