package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;

/**
 * A persistent attribute of the annotation model: a field or property, read through JAM.
 */
public interface JamAttributeBase extends AttributeBase, JamElement {
}
