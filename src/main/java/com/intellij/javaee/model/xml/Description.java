/*
 * Description element: a DOM value that holds a String text.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

public interface Description extends GenericDomValue<String>, JavaeeDomModelElement {
}
