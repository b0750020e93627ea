/*
 * Marker base for DOM elements bound to the Spring WS OXM namespace key.
 */
package com.intellij.spring.ws.model.oxm;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.Namespace;

@Namespace("Spring WS OXM namespace key")
public interface SpringWebServiceOxmDomElement extends DomElement {
}
