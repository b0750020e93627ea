/*
 * Named enum of the persistence type, Bean or Container, with getValue as its text form.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum PersistenceType implements NamedEnum {
  BEAN("Bean"),
  CONTAINER("Container");

  private final String myValue;

  PersistenceType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
