/*
 * Lists the three types a discriminator column's type attribute can take.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public enum DiscriminatorType {
  STRING, CHAR, INTEGER
}
