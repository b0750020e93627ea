/*
 * Lists the three table layouts to which an entity hierarchy can be mapped.
 */
package com.intellij.persistence.model;

public enum PersistenceInheritanceType {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS
}
