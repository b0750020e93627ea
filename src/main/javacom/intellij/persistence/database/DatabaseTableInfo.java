package com.intellij.persistence.database;

public interface DatabaseTableInfo {
}
