package com.intellij.persistence;

public interface PersistenceDataKeys {
}
