package com.intellij.jsp.impl;

/**
 * An attribute of a custom tag, declared in a TLD or by a tag file's attribute directive.
 */
public interface TldAttributeDescriptor extends com.intellij.xml.XmlAttributeDescriptor {
  String getType();
  String getMethodSignature();
  boolean isDeferred();
  boolean isDynamic();
  boolean isIndirectSyntax();
}
