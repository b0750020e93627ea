package com.intellij.persistence.model.manipulators;

public interface PersistentRelationshipAttributeManipulator<T> {
}
