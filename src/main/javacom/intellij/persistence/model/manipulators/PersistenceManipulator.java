package com.intellij.persistence.model.manipulators;

public interface PersistenceManipulator<T> {
}
