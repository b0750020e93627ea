/*
 * Enumerates EJB descriptor versions with their version text and maps text read from a descriptor
 * back to a constant.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.NamedEnumUtil;

/**
 * Versions of the EJB deployment descriptor, in ascending order (compareTo follows the version).
 */
public enum EjbDescriptorVersion implements NamedEnum {
  EJB_VERSION_1_1("1.1"),
  EJB_VERSION_2_0("2.0"),
  EJB_VERSION_2_1("2.1"),
  EJB_VERSION_3_0("3.0"),
  EJB_VERSION_3_1("3.1");

  private final String myValue;

  EjbDescriptorVersion(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }

  /**
   * Matches the text given to the constants, so "2.1" gives EJB_VERSION_2_1.
   */
  public static EjbDescriptorVersion getEjbDescriptorVersion(String value) {
    return NamedEnumUtil.getEnumElementByValue(EjbDescriptorVersion.class, value);
  }
}
