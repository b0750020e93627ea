package com.intellij.persistence.diagram;

public interface PersistenceDiagramSupport<T, U, V> {
}
