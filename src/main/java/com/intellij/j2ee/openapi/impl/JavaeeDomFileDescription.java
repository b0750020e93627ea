package com.intellij.j2ee.openapi.impl;

import com.intellij.util.xml.DomFileDescription;

/**
 * Describes a Java EE descriptor file by its root element interface and root tag.
 */
public class JavaeeDomFileDescription<T> extends DomFileDescription<T> {
  /**
   * Adds nothing to DomFileDescription; subclasses pass their root interface and tag.
   */
  public JavaeeDomFileDescription(Class<T> rootElementClass, String rootTagName) {
    super(rootElementClass, rootTagName);
  }
}
