/*
 * Marks embeddable objects; DefaultDiagramSupport lists them only when embeddables are requested.
 */
package com.intellij.persistence.model;

public interface PersistentEmbeddable extends PersistentObject {
}
