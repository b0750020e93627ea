package com.intellij.jsf.model.xml.managedBeans.propertyValue;

/**
 * A list entry: a value tag, or a null-value tag standing for null.
 */
public abstract class ListItemImpl implements ListItem {
  public boolean isNullValue() {
    // Decided by the tag name alone, not by the tag's text.
    return "null-value".equals(getXmlElementName());
  }
}
