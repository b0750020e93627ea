package com.intellij.persistence.database.console;

public interface JdbcEngine {
}
