/*
 * A Faces DOM element interface that declares no methods of its own.
 */
package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.JsfModelElement;

public interface AttributesOwner extends JsfModelElement {
}
