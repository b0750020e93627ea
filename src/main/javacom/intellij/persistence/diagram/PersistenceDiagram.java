package com.intellij.persistence.diagram;

public interface PersistenceDiagram<T, U, V> {
}
