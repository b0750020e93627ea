/*
 * Lists the supported JPA versions, each with the string used as its XML value and a display
 * title.
 */
package com.intellij.jpa;

import com.intellij.util.xml.NamedEnum;

public enum JpaVersion implements NamedEnum {
  JPA_1_0("1.0"),
  JPA_2_0("2.0");

  private final String value;

  JpaVersion(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public String getVersionTitle() {
    switch (this) {
      case JPA_1_0:
        return "JPA 1.0";
      case JPA_2_0:
        return "JPA 2.0";
      default:
        // Reached only if a constant is added without its own case.
        throw new AssertionError(this);
    }
  }
}
