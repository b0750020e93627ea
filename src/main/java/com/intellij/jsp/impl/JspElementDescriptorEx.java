/*
 * Adds an implicit required-attribute check and a per-module TagExtraInfo lookup to JSP element
 * descriptors.
 */
package com.intellij.jsp.impl;

public interface JspElementDescriptorEx extends JspElementDescriptor {
  boolean isRequiredAttributeImplicitlyPresent(com.intellij.psi.xml.XmlTag tag, String attributeName);
  javax.servlet.jsp.tagext.TagExtraInfo getExtraInfo(com.intellij.openapi.module.Module module);
}
