package com.intellij.persistence.model.manipulators;

public class AbstractPersistenceManipulator<T> {
}
