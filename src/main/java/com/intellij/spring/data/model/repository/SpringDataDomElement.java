/*
 * Marker that places every DOM element extending it in the annotated namespace.
 */
package com.intellij.spring.data.model.repository;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.Namespace;

@Namespace("Spring Data namespace key")
public interface SpringDataDomElement extends DomElement {
}
