// Stand-in for the host IDE (not rebuilt): com.intellij.sql.dialects.SqlLanguageDialect.
package com.intellij.sql.dialects;

public interface SqlLanguageDialect {
}
