/*
 * Named enum of the allowed environment entry types. Each one maps to a fully qualified java.lang
 * class name; for example, INTEGER has the value java.lang.Integer. EnvEntry.getEnvEntryType
 * returns one of these.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum EnvEntryTypeValues implements NamedEnum {
  BOOLEAN("java.lang.Boolean"),
  BYTE("java.lang.Byte"),
  CHARACTER("java.lang.Character"),
  STRING("java.lang.String"),
  SHORT("java.lang.Short"),
  INTEGER("java.lang.Integer"),
  LONG("java.lang.Long"),
  FLOAT("java.lang.Float"),
  DOUBLE("java.lang.Double");

  private final String myValue;

  EnvEntryTypeValues(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
