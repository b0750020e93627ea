/*
 * Name and value pair element that can also carry descriptions.
 */
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

public interface ParamValue extends DescriptionOwner {
  GenericDomValue<String> getParamName();

  GenericDomValue<String> getParamValue();
}
