/*
 * Named enum of the two CMP versions. getValue gives the text form, for example "2.x" for
 * CmpVersion_2_X.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum CmpVersion implements NamedEnum {
  CmpVersion_1_X("1.x"),
  CmpVersion_2_X("2.x");

  private final String myValue;

  CmpVersion(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
