/*
 * Marker subtype of PersistenceManipulator that adds no methods.
 */
package com.intellij.persistence.model.manipulators;

public interface PersistenceFacetManipulator<T> extends PersistenceManipulator<T> {
}
