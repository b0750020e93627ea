/*
 * Base of the Java EE DOM elements, joining the DOM and Java EE model views.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.common.JavaeeModelElement;

public interface JavaeeDomModelElement extends CommonDomModelElement, JavaeeModelElement {
}
