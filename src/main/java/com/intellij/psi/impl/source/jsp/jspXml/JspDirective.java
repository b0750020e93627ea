/*
 * Marker XmlTag subtype for directives; it adds no members of its own.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

public interface JspDirective extends com.intellij.psi.xml.XmlTag {
}
