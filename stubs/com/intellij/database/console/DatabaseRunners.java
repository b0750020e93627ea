// Stand-in for the host IDE (not rebuilt): com.intellij.database.console.DatabaseRunners.
package com.intellij.database.console;

public interface DatabaseRunners {
}
