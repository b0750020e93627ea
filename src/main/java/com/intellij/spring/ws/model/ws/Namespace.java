/*
 * Models a namespace child of the XPath endpoints element as a required prefix and URI pair. The
 * URI attribute also gets references from NamespacePropertyValueConverter.
 */
package com.intellij.spring.ws.model.ws;

import com.intellij.spring.ws.converters.NamespacePropertyValueConverter;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Referencing;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

@com.intellij.util.xml.Namespace("Spring WS namespace key")
public interface Namespace extends SpringWebServiceDomElement {
  @NotNull
  @Required
  GenericAttributeValue<String> getPrefix();

  @NotNull
  @Required
  @Referencing(NamespacePropertyValueConverter.class)
  GenericAttributeValue<String> getUri();
}
