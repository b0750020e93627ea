package com.intellij.persistence.model;

/**
 * The kind of a persistent attribute (basic, embedded, one-to-many, ...) and what it may hold.
 */
public interface PersistentAttributeType {
  /**
   * Which part of an attribute's type is meant: the value itself, or a collection's values or map keys.
   */
  enum AttributeComponent {
    /**
     * COLLECTION_VALUE_KEY means the key type of a map-valued attribute.
     */
    SINGLE, COLLECTION_VALUE, COLLECTION_VALUE_KEY
  }

  /**
   * What a component may be.
   */
  enum ComponentType {
    ANY, BASIC, EMBEDDABLE, ENTITY
  }

  /**
   * Whether this attribute kind allows the given type for that component.
   */
  boolean accepts(AttributeComponent component, ComponentType type);

  String getTypeName();
}
