/*
 * Marker for XML element descriptors of JSP tags; it adds no methods.
 */
package com.intellij.jsp.impl;

public interface JspElementDescriptor extends com.intellij.xml.XmlElementDescriptor {
}
