/*
 * Named enum of transaction management, Bean or Container, with getValue as its text form.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum TransactionType implements NamedEnum {
  BEAN("Bean"),
  CONTAINER("Container");

  private final String myValue;

  TransactionType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
