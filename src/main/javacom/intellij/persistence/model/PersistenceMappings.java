package com.intellij.persistence.model;

public interface PersistenceMappings {
}
