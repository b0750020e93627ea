/*
 * Lists the two ways an enumerated value can be stored: ORDINAL and STRING.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum Enumerated {
  ORDINAL, STRING
}
