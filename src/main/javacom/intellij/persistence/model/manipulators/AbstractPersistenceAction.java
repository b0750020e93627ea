package com.intellij.persistence.model.manipulators;

public class AbstractPersistenceAction<T> {
}
