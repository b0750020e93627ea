/*
 * Marker type for Java EE model elements; it adds nothing to CommonModelElement.
 */
package com.intellij.javaee.model.common;

public interface JavaeeModelElement extends CommonModelElement {
}
