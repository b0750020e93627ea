/*
 * Named enum with two values, One and Many, giving the text form of a multiplicity.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum Multiplicity implements NamedEnum {
  ONE("One"),
  MANY("Many");

  private final String myValue;

  Multiplicity(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
