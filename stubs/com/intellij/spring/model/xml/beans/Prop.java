// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.Prop.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

/**
 * A prop element: the key attribute and the text value.
 */
public interface Prop extends GenericDomValue<String> {
  GenericAttributeValue<String> getKey();
}
