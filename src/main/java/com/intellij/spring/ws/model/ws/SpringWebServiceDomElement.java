/*
 * Marker base for DOM elements bound to the Spring WS namespace key.
 */
package com.intellij.spring.ws.model.ws;

import com.intellij.util.xml.DomElement;

@com.intellij.util.xml.Namespace("Spring WS namespace key")
public interface SpringWebServiceDomElement extends DomElement {
}
