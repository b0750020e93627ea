// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.JdbcEngine.
package com.intellij.persistence.database.console;

public interface JdbcEngine {
}
