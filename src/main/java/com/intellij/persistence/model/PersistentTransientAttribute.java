/*
 * A subtype of PersistentAttribute that adds no members; callers tell it apart only by its type.
 */
package com.intellij.persistence.model;

public interface PersistentTransientAttribute extends PersistentAttribute {
}
