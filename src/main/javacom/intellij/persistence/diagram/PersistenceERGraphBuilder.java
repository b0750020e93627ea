package com.intellij.persistence.diagram;

public class PersistenceERGraphBuilder<T, U, V> {
}
