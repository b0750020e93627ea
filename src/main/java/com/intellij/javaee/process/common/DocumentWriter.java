package com.intellij.javaee.process.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the documents that DocumentReader reads: a root element holding text-only top elements
 * and &lt;param name="..."&gt;value&lt;/param&gt; elements.
 */
public class DocumentWriter {
  private final Document myDocument;
  private final Element myRoot;

  public DocumentWriter(Document document, String rootElementName) {
    myDocument = document;
    myRoot = document.createElement(rootElementName);
    // The root becomes the document element. DOM allows only one, so each document takes one
    // writer.
    document.appendChild(myRoot);
  }

  public void createTopElement(String elementName, String value) {
    final Element element = myDocument.createElement(elementName);
    // Replaces any content with the value as plain text. Markup characters are escaped when the
    // document is written.
    element.setTextContent(value);
    myRoot.appendChild(element);
  }

  /**
   * A null value writes no element: the reader then finds no param of that name.
   */
  public void createParam(String paramName, String value) {
    // An empty string is not null: it still writes a param with empty text.
    if (value == null) {
      return;
    }
    final Element element = myDocument.createElement("param");
    element.setAttribute("name", paramName);
    element.setTextContent(value);
    myRoot.appendChild(element);
  }
}
