package com.intellij.persistence.diagram;

/**
 * What one persistence framework tells the diagram: its entities, attributes and edit actions.
 */
public interface PersistenceDiagramSupport<Unit, Entity, Attribute> {
}
