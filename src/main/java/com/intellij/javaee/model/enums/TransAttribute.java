/*
 * Named enum of the six transaction attributes. getValue gives the text form; for example,
 * REQUIRES_NEW becomes RequiresNew and NOT_SUPPORTED becomes NotSupported.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum TransAttribute implements NamedEnum {
  NOT_SUPPORTED("NotSupported"),
  SUPPORTS("Supports"),
  REQUIRED("Required"),
  REQUIRES_NEW("RequiresNew"),
  MANDATORY("Mandatory"),
  NEVER("Never");

  private final String myValue;

  TransAttribute(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
