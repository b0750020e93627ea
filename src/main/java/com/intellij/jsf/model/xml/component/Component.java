/*
 * A component element of a faces config: its component type and component class, both as plain
 * strings, plus an icon.
 */
package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.GenericDomValue;

public interface Component extends FacesPresentationElement {
  GenericDomValue<String> getComponentType();

  GenericDomValue<String> getComponentClass();
}
