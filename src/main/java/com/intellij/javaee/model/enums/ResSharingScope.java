/*
 * Named enum of resource sharing scope, Shareable or Unshareable. ResourceRef exposes it through
 * getResSharingScope.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum ResSharingScope implements NamedEnum {
  SHAREABLE("Shareable"),
  UNSHAREABLE("Unshareable");

  private final String myValue;

  ResSharingScope(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
