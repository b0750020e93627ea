/*
 * Named enum of the seven method interface kinds, from Home to Timer, each with its text form.
 * LOCAL_HOME maps to LocalHome, with no separator.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum MethodIntf implements NamedEnum {
  HOME("Home"),
  REMOTE("Remote"),
  LOCAL_HOME("LocalHome"),
  LOCAL("Local"),
  SERVICE_ENDPOINT("ServiceEndpoint"),
  MESSAGE_ENDPOINT("MessageEndpoint"),
  TIMER("Timer");

  private final String myValue;

  MethodIntf(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
