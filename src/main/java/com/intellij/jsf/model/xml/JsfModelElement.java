/*
 * Common base of the faces-config DOM interfaces; it adds no methods.
 */
package com.intellij.jsf.model.xml;

import com.intellij.util.xml.DomElement;

public interface JsfModelElement extends DomElement {
}
