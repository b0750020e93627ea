/*
 * Named enum of EJB reference types, Session or Entity. getValue returns the text form used in the
 * model.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum EjbRefType implements NamedEnum {
  SESSION("Session"),
  ENTITY("Entity");

  private final String myValue;

  EjbRefType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
