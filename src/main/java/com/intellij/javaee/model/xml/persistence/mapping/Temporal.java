/*
 * Lists the three temporal kinds DATE, TIME and TIMESTAMP.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum Temporal {
  DATE, TIME, TIMESTAMP
}
