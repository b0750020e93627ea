// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.CustomConverterRegistry.
package com.intellij.spring.model.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;

public interface CustomConverterRegistry {
  /**
   * Supplies a converter for the values its condition accepts.
   */
  interface Provider extends Condition<GenericDomValue> {
    Converter getConverter();

    Class getConverterClass();
  }
}
