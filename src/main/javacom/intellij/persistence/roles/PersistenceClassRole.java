package com.intellij.persistence.roles;

public interface PersistenceClassRole {
}
