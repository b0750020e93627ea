/*
 * Transient attribute model that joins AttributeBase with the generic transient attribute view.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface Transient extends AttributeBase, com.intellij.persistence.model.PersistentTransientAttribute {
}
