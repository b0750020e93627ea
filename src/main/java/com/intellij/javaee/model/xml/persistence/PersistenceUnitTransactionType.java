package com.intellij.javaee.model.xml.persistence;

public interface PersistenceUnitTransactionType {
}
