/*
 * Lists the same three temporal kinds as Temporal, as a separate enum.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum TemporalType {
  DATE, TIME, TIMESTAMP
}
