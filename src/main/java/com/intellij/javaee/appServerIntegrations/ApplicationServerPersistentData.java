package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;

/**
 * The stored settings of an installed application server (its home and so on).
 */
public interface ApplicationServerPersistentData {
  /**
   * Reads what writeExternal wrote; both methods must agree on the element's layout.
   */
  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;
}
