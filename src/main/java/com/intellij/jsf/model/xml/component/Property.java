/*
 * A Faces DOM element with an icon; it declares no further methods.
 */
package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.FacesPresentationElement;

public interface Property extends FacesPresentationElement {
}
