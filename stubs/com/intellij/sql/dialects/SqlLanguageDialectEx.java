// Stand-in for the host IDE (not rebuilt): com.intellij.sql.dialects.SqlLanguageDialectEx.
package com.intellij.sql.dialects;

public interface SqlLanguageDialectEx extends SqlLanguageDialect {
  com.intellij.database.dialects.DatabaseDialectEx getDatabaseDialect();
}
