package com.intellij.jsf.model.xml.managedBeans.propertyValue;

/**
 * A managed property with a value tag, or with a null-value tag standing for null.
 */
public abstract class ValuablePropertyImpl implements ValuableProperty {
  public boolean isNullValue() {
    // Only the presence of a null-value child counts, even alongside a value.
    return getXmlTag().findFirstSubTag("null-value") != null;
  }
}
