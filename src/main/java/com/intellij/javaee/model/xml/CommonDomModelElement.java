/*
 * Marker joining a DOM element with the common model element interface.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.util.xml.DomElement;

public interface CommonDomModelElement extends DomElement, CommonModelElement {
}
