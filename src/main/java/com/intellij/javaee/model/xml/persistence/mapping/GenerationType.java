/*
 * Lists the four strategies a generated-value element can name.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum GenerationType {
  TABLE, SEQUENCE, IDENTITY, AUTO
}
