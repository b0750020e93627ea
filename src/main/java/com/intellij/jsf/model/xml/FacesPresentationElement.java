/*
 * A Faces DOM element that can carry an icon child.
 */
package com.intellij.jsf.model.xml;

import com.intellij.util.xml.DomElement;

public interface FacesPresentationElement extends JsfModelElement {
  DomElement getIcon();
}
