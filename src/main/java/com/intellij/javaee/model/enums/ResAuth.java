/*
 * Named enum of resource reference authentication, Application or Container. ResourceRef exposes
 * it through getResAuth.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum ResAuth implements NamedEnum {
  APPLICATION("Application"),
  CONTAINER("Container");

  private final String myValue;

  ResAuth(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
