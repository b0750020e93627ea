package com.intellij.persistence;

public interface JdbcPropertiesDataSourceInfoProvider {
}
