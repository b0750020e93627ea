package com.intellij.persistence.model;

public interface PersistencePackage {
}
