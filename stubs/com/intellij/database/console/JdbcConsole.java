// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.JdbcConsole.
package com.intellij.database.console;

public interface JdbcConsole {
}
