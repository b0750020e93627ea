// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.PersistenceConsoleProvider.
package com.intellij.database.script;

public interface PersistenceConsoleProvider {
}
