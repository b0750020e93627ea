/*
 * Whether persistent state is reached through properties or through fields.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum AccessType {
  PROPERTY, FIELD
}
