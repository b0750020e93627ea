/*
 * Writes a response document whose root element is "response", with setCause adding a top-level
 * "cause" element through the inherited createTopElement.
 */
package com.intellij.javaee.process.server;

import com.intellij.javaee.process.common.DocumentWriter;

import org.w3c.dom.Document;

public class ResponseDocumentWrapper extends DocumentWriter {
  public ResponseDocumentWrapper(Document document) {
    super(document,"response");
  }

  public void setCause(final String cause) {
    createTopElement("cause",cause);
  }
}
