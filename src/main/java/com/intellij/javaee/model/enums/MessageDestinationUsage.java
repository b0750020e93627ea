/*
 * Named enum of how a message destination reference is used. CONSUMES_PRODUCES has the text
 * ConsumesProduces, and MessageDestinationRef exposes it as a GenericDomValue.
 */
package com.intellij.javaee.model.enums;

import com.intellij.util.xml.NamedEnum;

public enum MessageDestinationUsage implements NamedEnum {
  CONSUMES("Consumes"),
  PRODUCES("Produces"),
  CONSUMES_PRODUCES("ConsumesProduces");

  private final String myValue;

  MessageDestinationUsage(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
