// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.JdbcConsoleProvider.
package com.intellij.database.console;

public interface JdbcConsoleProvider {
}
