/*
 * Named enum of the three session bean kinds, Stateful, Stateless and Singleton, with getValue as
 * their text form.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum SessionType implements NamedEnum {
  STATEFUL("Stateful"),
  STATELESS("Stateless"),
  SINGLETON("Singleton");

  private final String myValue;

  SessionType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
