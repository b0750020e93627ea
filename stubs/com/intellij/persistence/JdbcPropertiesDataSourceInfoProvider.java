// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.JdbcPropertiesDataSourceInfoProvider.
package com.intellij.persistence;

public interface JdbcPropertiesDataSourceInfoProvider {
}
