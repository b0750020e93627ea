package com.intellij.persistence.model;

public interface PersistenceInheritanceType {
}
