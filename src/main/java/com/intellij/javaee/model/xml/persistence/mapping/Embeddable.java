/*
 * Marks an embeddable class mapping as both a persistent object and a persistent embeddable.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface Embeddable extends PersistentObjectBase, com.intellij.persistence.model.PersistentEmbeddable {
}
